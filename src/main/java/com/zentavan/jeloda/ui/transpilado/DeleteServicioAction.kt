/*
 * Marks the captured item for deletion by storing it in deleteTargetItem when the action is
 * invoked.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DeleteServicioAction(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : (() -> Unit) {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
