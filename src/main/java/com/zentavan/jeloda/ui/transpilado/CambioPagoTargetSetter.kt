/*
 * Stores a tapped document into the shared Compose state cambioPagoTargetDoc, so whatever reads
 * that state sees it.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class CambioPagoTargetSetter(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {

    override fun invoke(doc: JsonObject) {
        cambioPagoTargetDoc.value = doc;
    }
}
