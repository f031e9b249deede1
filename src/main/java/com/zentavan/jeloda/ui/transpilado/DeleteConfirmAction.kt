/*
 * No-argument callback that writes the item captured at construction into deleteTargetItem
 * whenever it is invoked, overwriting any earlier target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class DeleteConfirmAction(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
