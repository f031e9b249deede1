/*
 * Callback storing each received document in printTargetDoc, overwriting any previous value so
 * Compose readers of that state update.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class PrintTargetDocHandler(
    private val printTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDoc.value = it
    }
}
