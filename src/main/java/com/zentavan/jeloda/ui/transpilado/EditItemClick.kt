/*
 * No-argument click callback that first passes its captured item to setEditingItem with
 * editingItem, then passes true to setShowFormModal with showFormModal.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class EditItemClick(
    private val item: JsonObject,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setEditingItem(editingItem, item)
        setShowFormModal(showFormModal, true)
    }
}
