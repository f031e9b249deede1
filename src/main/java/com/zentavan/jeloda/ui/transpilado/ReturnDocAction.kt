/*
 * Writes the given document into devolucionTargetDocState, so composables observing that state can
 * act on it.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class ReturnDocAction(
    private val devolucionTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {

    override fun invoke(it: JsonObject) {
        devolucionTargetDocState.value = it
    }
}
