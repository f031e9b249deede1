/*
 * Stores each received document in anularTargetDoc, replacing whatever target that state held
 * before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetAnularTargetDoc(
    private val anularTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject): Unit {
        anularTargetDoc.value = it
    }
}
