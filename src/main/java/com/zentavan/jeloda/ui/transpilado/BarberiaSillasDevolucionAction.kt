/*
 * Implements a one-argument callback that stores the given document in the shared
 * devolucionTargetDoc state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class BarberiaSillasDevolucionAction(private val devolucionTargetDoc: MutableState<JsonObject>) : (JsonObject) -> Unit {
  override fun invoke(doc: JsonObject) { devolucionTargetDoc.value = doc }
}
