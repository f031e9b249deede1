/*
 * Exposes a shared nullable state as a document callback that stores the document it receives.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class DevolucionDocAction(private val devolucionTargetDoc: MutableState<JsonObject?>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(it: com.google.gson.JsonObject) {
        // A later call replaces the document stored by an earlier one.
        devolucionTargetDoc.value = it
    }
}
