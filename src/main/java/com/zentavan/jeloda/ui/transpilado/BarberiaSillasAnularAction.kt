/*
 * Implements a one-argument callback that stores the given document in the shared anularTargetDoc
 * state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class BarberiaSillasAnularAction(private val anularTargetDoc: MutableState<JsonObject>) : (JsonObject) -> Unit {
  override fun invoke(doc: JsonObject) { anularTargetDoc.value = doc }
}
