/*
 * A function object that stores each document it receives in the anulación target state holder,
 * for use as a callback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SelectAnularTarget(
    private val anularTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override operator fun invoke(it: JsonObject) {
        setAnularTargetDoc(anularTargetDoc, it)
    }
}
