/*
 * Takes a document and stores it in printTargetDoc, replacing any earlier value; it does nothing
 * else.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class SetPrintTargetDoc(
    private val printTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDoc.value = it
    }
}
