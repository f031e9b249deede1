/*
 * Writes the JSON document it is invoked with into the shared devolucion target state, replacing
 * any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class DevolucionTargetDocHandler(val devolucionTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
  override operator fun invoke(it: JsonObject) {
    devolucionTargetDoc.value = it
  }
}
