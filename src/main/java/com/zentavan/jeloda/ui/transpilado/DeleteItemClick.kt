/*
 * No-argument click callback passing its captured item and deleteTargetItem state to
 * setDeleteTargetItem.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class DeleteItemClick(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() = setDeleteTargetItem(deleteTargetItem, item)
}
