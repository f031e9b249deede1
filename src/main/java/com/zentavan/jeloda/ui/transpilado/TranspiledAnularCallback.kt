package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

// CALLBACK lambda (setter de estado) de anular
class TranspiledAnularCallback(private val anularTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        // Each call replaces any earlier target with the document just chosen.
        anularTargetDoc.value = it
    }
}
