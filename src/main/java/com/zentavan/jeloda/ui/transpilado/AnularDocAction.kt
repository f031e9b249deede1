/*
 * Wraps a shared nullable Compose state as a callback that records whichever document it is
 * handed.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class AnularDocAction(private val anularTargetDoc: MutableState<JsonObject?>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(it: com.google.gson.JsonObject) {
        // Each call replaces the previous value, so only the latest document is kept.
        anularTargetDoc.value = it
    }
}
