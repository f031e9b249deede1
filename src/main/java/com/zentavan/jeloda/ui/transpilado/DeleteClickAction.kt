/*
 * A no-argument callback that writes the item captured at construction into the shared Compose
 * state on every invocation.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class DeleteClickAction(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item;
    }

}
