/*
 * Binds one item at construction into a no-argument callback that passes it, with the held state,
 * to setDeleteTargetItem.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class DeleteTargetSetter(private val item: JsonObject, private val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
                setDeleteTargetItem(deleteTargetItem, item)
    }
}
