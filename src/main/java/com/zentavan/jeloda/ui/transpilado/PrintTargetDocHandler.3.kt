/*
 * Puts the JSON document it is invoked with into the shared print target state, overwriting any
 * previous one.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class PrintTargetDocHandler(val printTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
  override operator fun invoke(it: JsonObject) {
    printTargetDoc.value = it
  }
}
