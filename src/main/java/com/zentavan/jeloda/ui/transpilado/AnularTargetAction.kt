/*
 * Callback that stores each JSON document it receives in the given Compose state, replacing any
 * earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class AnularTargetAction(
    private val anularTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDocState.value = it
    }
}
