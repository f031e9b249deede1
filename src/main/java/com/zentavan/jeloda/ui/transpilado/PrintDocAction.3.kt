/*
 * Stores each document passed in as the print target, replacing whatever the state held before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class PrintDocAction(
    private val printTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDoc.value = it
    }
}
