/*
 * Writes the JsonObject fixed at construction into deleteTargetItem on each call, serving as a
 * no-argument callback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SetDeleteTargetItemAction(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
