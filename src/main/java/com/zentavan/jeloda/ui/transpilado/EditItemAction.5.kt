/*
 * Binds one item at construction; invoking the action sets it as the item being edited, then flags
 * the form modal as shown.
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
