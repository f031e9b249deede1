/*
 * Function object taking a JsonObject and passing it, together with the held cambioPagoTargetDoc
 * state, to setCambioPagoTargetDoc.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class CambioPagoDocHandler(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) = setCambioPagoTargetDoc(cambioPagoTargetDoc, it)
}
