/*
 * When invoked, this callback stores the item it was built with as editingItem and then sets
 * showFormModal to true.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class EditItemAction(private val item: JsonObject, val editingItem: MutableState<JsonObject?>, val showFormModal: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        editingItem.value = item; showFormModal.value = true
    }
}
