/*
 * Acts as a one-argument callback that puts the received document into cambioPagoTargetDoc,
 * overwriting whatever it held before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class ConsentimientosCambioPago(private val cambioPagoTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
    override fun invoke(it: JsonObject): Unit {
        cambioPagoTargetDoc.value = it
    }
}
