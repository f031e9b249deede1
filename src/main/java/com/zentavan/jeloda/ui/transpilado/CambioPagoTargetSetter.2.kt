/*
 * Callback that stores each JsonObject it receives in cambioPagoTargetDoc, overwriting the
 * previous value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class CambioPagoTargetSetter(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>
) : ((JsonObject) -> Unit) {
    override fun invoke(it: JsonObject) {
        cambioPagoTargetDoc.value = it
    }
}
