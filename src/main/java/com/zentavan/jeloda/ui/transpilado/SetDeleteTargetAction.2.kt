/*
 * Wraps setDeleteTargetItem as a no-argument callback; the item is fixed at construction and is
 * passed on every call.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class SetDeleteTargetAction(
    private val item: JsonObject,
    private val deleteTargetItemState: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke(): Unit {
        setDeleteTargetItem(deleteTargetItemState, item)
    }
}
