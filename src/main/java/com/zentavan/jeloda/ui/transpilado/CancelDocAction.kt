/*
 * Stores the document passed in as the value of anularTargetDocState, so composables reading that
 * state recompose with it as the target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class CancelDocAction(
    private val anularTargetDocState: MutableState<JsonObject?>
) : (JsonObject) -> Unit {

    override fun invoke(it: JsonObject) {
        anularTargetDocState.value = it
    }
}
