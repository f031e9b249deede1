/*
 * Click handler that writes the JsonObject it is invoked with into cambioPagoTargetDocState,
 * replacing any earlier target document.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class CambioPagoClick(
    private val cambioPagoTargetDocState: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDocState.value = it
    }
}
