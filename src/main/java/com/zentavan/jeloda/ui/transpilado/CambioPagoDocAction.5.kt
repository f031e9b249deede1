/*
 * Writes the document each call receives into cambioPagoTargetDoc, replacing any earlier value; no
 * other state changes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class CambioPagoDocAction(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it
    }
}
