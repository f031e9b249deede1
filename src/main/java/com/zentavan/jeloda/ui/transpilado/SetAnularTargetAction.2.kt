/*
 * Wraps setAnularTargetDoc as a one-argument callback that passes each received document together
 * with the held state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class SetAnularTargetAction(
    private val anularTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject): Unit {
        setAnularTargetDoc(anularTargetDocState, it)
    }
}
