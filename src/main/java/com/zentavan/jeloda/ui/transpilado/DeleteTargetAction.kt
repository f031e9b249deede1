/*
 * No-argument callback that marks its captured item as the delete target, which deleteRecord
 * resets to null after success.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class DeleteTargetAction(
    private val item: JsonObject,
    private val deleteTargetItemState: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItemState.value = item
    }
}
