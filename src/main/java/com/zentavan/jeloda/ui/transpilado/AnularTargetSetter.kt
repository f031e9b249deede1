/*
 * Stores a tapped document into the shared Compose state anularTargetDoc, so whatever reads that
 * state sees it.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class AnularTargetSetter(
    private val anularTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {

    override fun invoke(doc: JsonObject) {
        anularTargetDoc.value = doc;
    }
}
