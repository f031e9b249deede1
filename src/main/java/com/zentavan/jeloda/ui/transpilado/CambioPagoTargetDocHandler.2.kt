/*
 * Callback storing each received document in cambioPagoTargetDoc, overwriting any previous one so
 * Compose readers of that state update.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class CambioPagoTargetDocHandler(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it
    }
}
