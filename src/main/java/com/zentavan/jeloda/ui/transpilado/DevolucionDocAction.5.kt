/*
 * Writes the document each call receives into devolucionTargetDoc, replacing any earlier value; no
 * other state changes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class DevolucionDocAction(
    private val devolucionTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDoc.value = it
    }
}
