/*
 * Takes no argument when invoked and writes the item captured at construction into
 * deleteTargetItem.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DeleteTargetAction(private val item: JsonObject, private val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
