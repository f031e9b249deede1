/*
 * Returns a handler that stores the item in editingItem before setting showFormModal to true, so
 * the form opens with that item.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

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
