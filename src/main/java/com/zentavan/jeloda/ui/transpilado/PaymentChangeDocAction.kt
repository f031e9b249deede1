/*
 * Puts the document passed in into cambioPagoTargetDocState, where composables observing that
 * state pick it up as their target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class PaymentChangeDocAction(
    private val cambioPagoTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {

    override fun invoke(it: JsonObject) {
        cambioPagoTargetDocState.value = it
    }
}
