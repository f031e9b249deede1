/*
 * Holds one item from construction and, when invoked with no arguments, publishes it to
 * deleteTargetItemState for composables observing that state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DeleteTargetAction(
    private val item: JsonObject,
    private val deleteTargetItemState: MutableState<JsonObject?>
) : () -> Unit {

    override fun invoke() {
        deleteTargetItemState.value = item
    }
}
