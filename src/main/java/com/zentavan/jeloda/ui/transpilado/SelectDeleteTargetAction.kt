/*
 * A zero-argument action that captures one item when it is built, so each call writes that same
 * item into deleteTargetItem.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SelectDeleteTargetAction(val item: JsonObject, val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
