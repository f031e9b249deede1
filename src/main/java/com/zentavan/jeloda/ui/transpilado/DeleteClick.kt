/*
 * No-argument click handler: the item is fixed at construction, and each invocation writes that
 * same item into deleteTargetItemState.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class DeleteClick(
    private val item: JsonObject,
    private val deleteTargetItemState: MutableState<JsonObject?>,
) : () -> Unit {
    override fun invoke() {
        deleteTargetItemState.value = item
    }
}
