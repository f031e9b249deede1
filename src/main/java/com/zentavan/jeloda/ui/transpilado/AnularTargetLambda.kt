/*
 * Stores the JsonObject passed to this callback in the anularTargetDoc state, replacing any
 * document it held before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class AnularTargetLambda(
    private val anularTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(doc: JsonObject) {
        anularTargetDoc.value = doc
    }
}
