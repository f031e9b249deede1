/*
 * Stores each JsonObject it is invoked with into the shared cambioPagoTargetDocDelegate state,
 * replacing any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

class CambioPagoDocHandler(
    private val cambioPagoTargetDocDelegate: androidx.compose.runtime.MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDocDelegate.value = it
    }
}
