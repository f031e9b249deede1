/*
 * Function object that, when called with a JSON document, passes it with the held state to
 * setAnularTargetDoc.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class TranspiledVeterinariaAnularCallback(
    val anularTargetDoc: MutableState<JsonObject?>
) : ((JsonObject) -> Unit) {
    override fun invoke(it: JsonObject) { setAnularTargetDoc(this.anularTargetDoc, it) }
}
