/*
 * Function object taking a JsonObject and passing it, together with the held anularTargetDoc
 * state, to setAnularTargetDoc.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class AnularDocHandler(
    private val anularTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) = setAnularTargetDoc(anularTargetDoc, it)
}
