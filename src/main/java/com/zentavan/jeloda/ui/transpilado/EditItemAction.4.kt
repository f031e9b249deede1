/*
 * Marks the JsonObject fixed at construction as the item being edited and then raises
 * showFormModal, so it serves as a no-argument click callback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class EditItemAction(
    private val item: JsonObject,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editingItem.value = item
        showFormModal.value = true
    }
}
