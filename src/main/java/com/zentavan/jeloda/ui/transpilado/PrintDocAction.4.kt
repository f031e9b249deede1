/*
 * Writes every document handed to this callback into the given MutableState, replacing what it
 * held.
 */
package com.zentavan.jeloda.ui.transpilado

internal class PrintDocAction(private val printTargetDoc: androidx.compose.runtime.MutableState<com.google.gson.JsonObject>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(it: com.google.gson.JsonObject) { printTargetDoc.value = it }
}
