/*
 * Stores whatever JSON document it is invoked with into the shared anular target state, replacing
 * any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class AnularTargetDocHandler(val anularTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
  override operator fun invoke(it: JsonObject) {
    anularTargetDoc.value = it
  }
}
