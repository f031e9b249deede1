/*
 * Acts as a one-argument callback that puts the received document into devolucionTargetDoc,
 * overwriting whatever it held before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class ConsentimientosDevolucion(private val devolucionTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
    override fun invoke(it: JsonObject): Unit {
        devolucionTargetDoc.value = it
    }
}
