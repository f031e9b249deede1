/*
 * Opens the form for an existing item: it stores the captured item in editingItem, then sets
 * showFormModal to true.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class EditarServicioAction(
    private val item: JsonObject,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        editingItem.value = item
        showFormModal.value = true
    }
}
