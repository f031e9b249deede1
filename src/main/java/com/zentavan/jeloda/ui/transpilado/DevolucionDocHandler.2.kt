/*
 * Stores each JsonObject it is invoked with into the shared devolucionTargetDocDelegate state,
 * replacing any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

class DevolucionDocHandler(
    private val devolucionTargetDocDelegate: androidx.compose.runtime.MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDocDelegate.value = it
    }
}
