/*
 * Records the JsonObject passed to this callback as the cambioPagoTargetDoc state value,
 * overwriting any earlier document.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class CambioPagoTargetLambda(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(doc: JsonObject) {
        cambioPagoTargetDoc.value = doc
    }
}
