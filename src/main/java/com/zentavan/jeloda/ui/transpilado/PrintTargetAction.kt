/*
 * Callback that stores each JSON document it receives in printTargetDocState, overwriting the
 * prior value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class PrintTargetAction(
    private val printTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDocState.value = it
    }
}
