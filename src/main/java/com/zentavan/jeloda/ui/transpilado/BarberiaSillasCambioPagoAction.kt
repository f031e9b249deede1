/*
 * Implements a one-argument callback that stores the given document in the shared
 * cambioPagoTargetDoc state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class BarberiaSillasCambioPagoAction(private val cambioPagoTargetDoc: MutableState<JsonObject>) : (JsonObject) -> Unit {
  override fun invoke(doc: JsonObject) { cambioPagoTargetDoc.value = doc }
}
