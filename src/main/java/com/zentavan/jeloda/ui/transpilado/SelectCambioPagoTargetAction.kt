/*
 * A function object that, given a document, writes it into the held cambioPagoTargetDoc state and
 * replaces any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SelectCambioPagoTargetAction(val cambioPagoTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it
    }
}
