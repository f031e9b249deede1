/*
 * Acts as a callback that writes each JSON document it receives into the held state, replacing any
 * earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DevolucionTargetDocHandler(
    private val devolucionTargetDocDelegate: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDocDelegate.value = it
    }
}
