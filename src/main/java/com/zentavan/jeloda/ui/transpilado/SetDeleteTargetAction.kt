/*
 * Zero-argument callback that writes the item captured at construction into deleteTargetItem, so
 * each call sets that same item again.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class SetDeleteTargetAction(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>,
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
