/*
 * Builds a no-argument action, either as a class or as a lambda from a factory, that selects a
 * captured item for editing and turns on the form modal flag.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class EditItemAction(private val item: JsonObject, private val editingItem: MutableState<JsonObject?>, private val showFormModal: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Both states are written in the same call, so the selected item and the modal flag are
        // set together.
        editingItem.value = item; showFormModal.value = true
    }
}

/**
 * Behaves the same as EditItemAction.
 */
fun editItemAction(
    item: JsonObject,
    editingItem: MutableState<JsonObject?>,
    showFormModal: MutableState<Boolean>
): () -> Unit {
    return {
        editingItem.value = item
        showFormModal.value = true
    }
}
