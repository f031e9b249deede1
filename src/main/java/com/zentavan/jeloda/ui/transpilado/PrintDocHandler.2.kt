/*
 * Stores each JsonObject it is invoked with into the shared printTargetDocDelegate state,
 * replacing any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

class PrintDocHandler(
    private val printTargetDocDelegate: androidx.compose.runtime.MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDocDelegate.value = it
    }
}
