/*
 * Stores the JSON document it is invoked with into the shared cambio-pago target state,
 * overwriting any previous document.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class CambioPagoTargetDocHandler(val cambioPagoTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
  override operator fun invoke(it: JsonObject) {
    cambioPagoTargetDoc.value = it
  }
}
