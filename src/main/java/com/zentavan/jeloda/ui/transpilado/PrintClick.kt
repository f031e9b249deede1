/*
 * Click handler that writes the JsonObject it is invoked with into printTargetDocState, replacing
 * any earlier target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class PrintClick(
    private val printTargetDocState: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDocState.value = it
    }
}
