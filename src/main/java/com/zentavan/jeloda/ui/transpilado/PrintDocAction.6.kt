/*
 * Writes the given document into printTargetDocState so composables observing that state can act
 * on it.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class PrintDocAction(
    private val printTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {

    override fun invoke(it: JsonObject) {
        printTargetDocState.value = it
    }
}
