/*
 * Binds one item at construction, and each no-argument call writes that same item into
 * deleteTargetItem, overwriting any earlier target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class DeleteItemAction(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>,
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
