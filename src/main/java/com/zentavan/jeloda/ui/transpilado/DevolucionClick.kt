/*
 * Click handler that writes the JsonObject it is invoked with into devolucionTargetDocState,
 * replacing any earlier target document.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class DevolucionClick(
    private val devolucionTargetDocState: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDocState.value = it
    }
}
