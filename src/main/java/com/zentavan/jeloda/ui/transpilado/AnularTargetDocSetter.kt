/*
 * Wraps a MutableState as a (JsonObject) -> Unit callback that hands each received document, with
 * that state, to setAnularTargetDoc.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class AnularTargetDocSetter(private val anularTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
                setAnularTargetDoc(anularTargetDoc, it)
    }
}
