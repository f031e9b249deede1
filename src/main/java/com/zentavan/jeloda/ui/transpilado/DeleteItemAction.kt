/*
 * Builds a no-argument action, either as a class or as a lambda from a factory, that marks one
 * captured item as the delete target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

/**
 * The item is fixed at construction, so each action always targets the same item however often it
 * runs.
 */
class DeleteItemAction(private val item: JsonObject, private val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}

/**
 * Behaves the same as DeleteItemAction.
 */
fun deleteItemAction(
    item: JsonObject,
    deleteTargetItem: MutableState<JsonObject?>
): () -> Unit {
    return {
        deleteTargetItem.value = item
    }
}
