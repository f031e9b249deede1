/*
 * Keeps one item from construction and, when invoked with no arguments, writes it into the shared
 * state.
 */
package com.zentavan.jeloda.ui.transpilado

internal class DeleteItemAction(private val item: com.google.gson.JsonObject, private val deleteTargetItem: androidx.compose.runtime.MutableState<com.google.gson.JsonObject>) : () -> Unit {
    override fun invoke() { deleteTargetItem.value = item }
}
