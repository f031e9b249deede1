/*
 * Callback that stores each received JsonObject in devolucionTargetDoc, replacing any earlier
 * value there.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DevolucionTargetSetter(
    private val devolucionTargetDoc: MutableState<JsonObject?>
) : ((JsonObject) -> Unit) {
    override fun invoke(it: JsonObject) {
        devolucionTargetDoc.value = it
    }
}
