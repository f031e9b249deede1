/*
 * Callable that stores each document it receives in the shared anular target state, replacing any
 * earlier selection.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class AnularTargetSelected(
    private val anularTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDoc.value = it
    }
}
