/*
 * Callback that stores each received JsonObject in the shared state, replacing the previous target
 * document.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class CambioPagoTargetHandler(private val cambioPagoTargetDoc: MutableState<JsonObject>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) { cambioPagoTargetDoc.value = it }
}
