/*
 * Acts as a one-argument callback that forwards each document, with the stored printTargetDoc
 * holder, to TranspiledTaller_Vehiculos_View_ww6aTOc_lambda486.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetPrintTargetDoc(private val printTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
  override fun invoke(doc: JsonObject) {
    TranspiledTaller_Vehiculos_View_ww6aTOc_lambda486(printTargetDoc, doc)
  }
}
