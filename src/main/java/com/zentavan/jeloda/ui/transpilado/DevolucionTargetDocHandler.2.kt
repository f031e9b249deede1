/*
 * Callback storing each received document in devolucionTargetDoc, overwriting any previous value
 * so Compose readers of that state update.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class DevolucionTargetDocHandler(
    private val devolucionTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDoc.value = it
    }
}
