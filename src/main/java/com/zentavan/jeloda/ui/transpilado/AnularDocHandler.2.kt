/*
 * Stores each JsonObject it is invoked with into the shared anularTargetDocDelegate state,
 * replacing any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

class AnularDocHandler(
    private val anularTargetDocDelegate: androidx.compose.runtime.MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDocDelegate.value = it
    }
}
