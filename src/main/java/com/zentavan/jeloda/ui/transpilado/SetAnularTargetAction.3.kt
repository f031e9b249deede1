/*
 * This callback stores each JsonObject it receives in anularTargetDoc, replacing any earlier
 * value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SetAnularTargetAction(val anularTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDoc.value = it
    }
}
