/*
 * Callback that puts each received JsonObject into printTargetDoc, replacing the value held
 * before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class PrintTargetSetter(
    private val printTargetDoc: MutableState<JsonObject?>
) : ((JsonObject) -> Unit) {
    override fun invoke(it: JsonObject) {
        printTargetDoc.value = it
    }
}
