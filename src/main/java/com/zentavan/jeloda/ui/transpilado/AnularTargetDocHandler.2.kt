/*
 * Callback that writes each received document into anularTargetDoc, replacing any earlier value so
 * Compose readers of that state update.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class AnularTargetDocHandler(
    private val anularTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDoc.value = it
    }
}
