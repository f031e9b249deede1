/*
 * Acts as a callback that places each received JSON document into the held state, replacing the
 * previous one.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class PrintTargetDocHandler(
    private val printTargetDocDelegate: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDocDelegate.value = it
    }
}
