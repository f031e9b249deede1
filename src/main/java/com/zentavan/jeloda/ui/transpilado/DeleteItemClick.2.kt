package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

/**
 * Invoking does not delete anything; it only records this item as the target in the shared state.
 */
class DeleteItemClick(
    private val item: JsonObject,
    private val deleteTargetItemDelegate: androidx.compose.runtime.MutableState<JsonObject?>
) : () -> Unit {
    // Marks the item as the pending deletion target.
    override fun invoke() {
        deleteTargetItemDelegate.value = item
    }
}
