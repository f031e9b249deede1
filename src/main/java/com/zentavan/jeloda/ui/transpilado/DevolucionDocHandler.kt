/*
 * Function object taking a JsonObject and passing it, together with the held devolucionTargetDoc
 * state, to setDevolucionTargetDoc.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class DevolucionDocHandler(
    private val devolucionTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) = setDevolucionTargetDoc(devolucionTargetDoc, it)
}
