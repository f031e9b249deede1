/*
 * Takes a document and stores it in cambioPagoTargetDoc, replacing any earlier value; no other
 * state changes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class SetCambioPagoTargetDoc(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it
    }
}
