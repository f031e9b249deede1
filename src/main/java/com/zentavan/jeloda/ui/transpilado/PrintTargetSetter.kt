/*
 * Stores a tapped document into the shared Compose state printTargetDoc, so whatever reads that
 * state sees it.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class PrintTargetSetter(
    private val printTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {

    override fun invoke(doc: JsonObject) {
        printTargetDoc.value = doc;
    }
}
