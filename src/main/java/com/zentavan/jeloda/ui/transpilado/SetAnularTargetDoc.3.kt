/*
 * Takes a document and stores it in anularTargetDoc, replacing any earlier value; it does nothing
 * else.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class SetAnularTargetDoc(
    private val anularTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDoc.value = it
    }
}
