/*
 * Acts as a callback that stores each JSON document it receives into the held state, overwriting
 * whatever was there before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class CambioPagoTargetDocHandler(
    private val cambioPagoTargetDocDelegate: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDocDelegate.value = it
    }
}
