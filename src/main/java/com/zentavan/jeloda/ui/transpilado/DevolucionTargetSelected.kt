/*
 * Callable that writes each received document into the shared devolución target state, replacing
 * any earlier selection.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class DevolucionTargetSelected(
    private val devolucionTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDoc.value = it
    }
}
