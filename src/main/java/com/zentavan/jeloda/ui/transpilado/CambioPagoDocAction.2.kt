/*
 * A one-argument callback that stores whatever document it receives in the held Compose state,
 * replacing any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class CambioPagoDocAction(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it;
    }

}
