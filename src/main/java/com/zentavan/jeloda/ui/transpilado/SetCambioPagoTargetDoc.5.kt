/*
 * Stores each received document in cambioPagoTargetDoc, replacing whatever target that state held
 * before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetCambioPagoTargetDoc(
    private val cambioPagoTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject): Unit {
        cambioPagoTargetDoc.value = it
    }
}
