/*
 * Wraps a mutable JSON state as a one-argument callback that hands each received JsonObject to
 * setAnularTargetDoc.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class AnularTargetDocUpdater(private val anularTargetDoc: MutableState<JsonObject?>) :
    Function1<JsonObject, Unit> {
    override fun invoke(it: JsonObject) {
        setAnularTargetDoc(anularTargetDoc, it)
    }
}
