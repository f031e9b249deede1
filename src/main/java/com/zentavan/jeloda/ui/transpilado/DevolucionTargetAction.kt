/*
 * Callback that takes a JSON document and stores it in devolucionTargetDocState, replacing any
 * document set by an earlier call.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class DevolucionTargetAction(
    private val devolucionTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDocState.value = it
    }
}
