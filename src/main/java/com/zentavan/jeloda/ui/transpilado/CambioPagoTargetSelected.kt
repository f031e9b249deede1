/*
 * Callable that writes each received document into the shared cambio-pago target state,
 * overwriting whatever was selected before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class CambioPagoTargetSelected(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it
    }
}
