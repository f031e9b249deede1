/*
 * Acts as a one-argument callback that writes each received JSON object into the held state,
 * replacing the previous value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class AnularTargetDocHandler(
    private val anularTargetDocDelegate: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDocDelegate.value = it
    }
}
