/*
 * A function object that stores each document it receives in the devolución target state holder,
 * for use as a callback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SelectDevolucionTarget(
    private val devolucionTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override operator fun invoke(it: JsonObject) {
        setDevolucionTargetDoc(devolucionTargetDoc, it)
    }
}
