/*
 * When invoked with a document, it stores that document in the held state, and Compose readers
 * observing it then recompose.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DevolucionDocAction(
    private val devolucionTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDoc.value = it
    }
}
