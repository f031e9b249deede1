/*
 * Callback that writes each JsonObject it receives into anularTargetDoc, replacing whatever it
 * held before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class AnularTargetSetter(
    private val anularTargetDoc: MutableState<JsonObject?>
) : ((JsonObject) -> Unit) {
    override fun invoke(it: JsonObject) {
        anularTargetDoc.value = it
    }
}
