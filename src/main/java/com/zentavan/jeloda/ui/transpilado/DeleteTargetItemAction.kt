/*
 * Acts as a zero-argument action that puts its fixed item into the shared state when invoked; it
 * deletes nothing itself.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class DeleteTargetItemAction(
    private val item: JsonObject,
    private val deleteTargetItemDelegate: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItemDelegate.value = item
    }
}
