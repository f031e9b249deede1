/*
 * Stores whichever JsonObject it receives in cambioPagoTargetDoc, replacing any earlier value, as
 * a (JsonObject) -> Unit callback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SetCambioPagoTargetDocAction(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it
    }
}
