/*
 * Writes the document each call receives into printTargetDoc, replacing any earlier value; no
 * other state changes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class PrintDocAction(
    private val printTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDoc.value = it
    }
}
