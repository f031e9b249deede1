/*
 * Stores each document passed to this callback in the supplied MutableState, overwriting the
 * previous document.
 */
package com.zentavan.jeloda.ui.transpilado

internal class DevolucionDocAction(private val devolucionTargetDoc: androidx.compose.runtime.MutableState<com.google.gson.JsonObject>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(it: com.google.gson.JsonObject) { devolucionTargetDoc.value = it }
}
