/*
 * Single-argument callback that writes each JSON document it receives into
 * cambioPagoTargetDocState, overwriting the previous one.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class CambioPagoTargetAction(
    private val cambioPagoTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDocState.value = it
    }
}
