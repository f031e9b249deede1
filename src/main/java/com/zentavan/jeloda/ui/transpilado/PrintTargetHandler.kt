/*
 * Callback that stores each received JsonObject in the shared state, replacing the previous target
 * document.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class PrintTargetHandler(private val printTargetDoc: MutableState<JsonObject>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) { printTargetDoc.value = it }
}
