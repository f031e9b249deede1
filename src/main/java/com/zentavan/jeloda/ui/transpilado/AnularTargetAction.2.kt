/*
 * Stores the JSON document it is invoked with in the held anularTargetDoc state, replacing any
 * earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class AnularTargetAction(private val anularTargetDoc: MutableState<JsonObject?>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(doc: JsonObject) {
        anularTargetDoc.value = doc
    }
}
