/*
 * A function object that stores each document it receives in the print target state holder, for
 * use as a callback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SelectPrintTarget(
    private val printTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override operator fun invoke(it: JsonObject) {
        setPrintTargetDoc(printTargetDoc, it)
    }
}
