/*
 * Stores the given row in editingItem, then sets showFormModal to true; it only writes these two
 * states and sends nothing.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class EditItemAction(
    private val item: JsonObject,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editingItem.value = item
        showFormModal.value = true
    }
}
