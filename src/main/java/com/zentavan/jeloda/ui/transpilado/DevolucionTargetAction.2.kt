/*
 * Stores the JSON document it is invoked with in the held devolucionTargetDoc state, replacing any
 * earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DevolucionTargetAction(private val devolucionTargetDoc: MutableState<JsonObject?>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(doc: JsonObject) {
        devolucionTargetDoc.value = doc
    }
}
