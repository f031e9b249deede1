/*
 * This no-argument callback is bound to one item when it is built, and invoking it puts that item
 * into deleteTargetItem.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SetDeleteTargetAction(private val item: JsonObject, val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
