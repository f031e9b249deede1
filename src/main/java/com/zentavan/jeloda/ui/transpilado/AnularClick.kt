/*
 * Click handler that writes the JsonObject it is invoked with into anularTargetDocState, replacing
 * any previous target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class AnularClick(
    private val anularTargetDocState: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        anularTargetDocState.value = it
    }
}
