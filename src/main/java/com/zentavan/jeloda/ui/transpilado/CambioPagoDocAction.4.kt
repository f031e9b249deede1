/*
 * Writes each document passed to this callback into the given MutableState, replacing any earlier
 * value.
 */
package com.zentavan.jeloda.ui.transpilado

internal class CambioPagoDocAction(private val cambioPagoTargetDoc: androidx.compose.runtime.MutableState<com.google.gson.JsonObject>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(it: com.google.gson.JsonObject) { cambioPagoTargetDoc.value = it }
}
