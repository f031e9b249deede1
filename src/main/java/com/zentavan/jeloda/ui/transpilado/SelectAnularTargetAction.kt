/*
 * A function object that, given a document, writes it into the held anularTargetDoc state and
 * replaces any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SelectAnularTargetAction(val anularTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDoc.value = it
    }
}
