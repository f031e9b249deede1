/*
 * Zero-argument callback that marks its captured item for editing and then opens the form modal.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class EditItemAction(
    private val item: JsonObject,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The item is assigned before the modal flag becomes true.
        editingItem.value = item
        showFormModal.value = true
    }
}
