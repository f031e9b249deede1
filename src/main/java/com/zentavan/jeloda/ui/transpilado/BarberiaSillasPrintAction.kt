/*
 * One-argument callback storing the given document in a nullable print-target state that may
 * otherwise hold null.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class BarberiaSillasPrintAction(private val printTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
  override fun invoke(doc: JsonObject) { printTargetDoc.value = doc }
}
