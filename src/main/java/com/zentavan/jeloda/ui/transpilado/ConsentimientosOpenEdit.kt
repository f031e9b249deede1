/*
 * Zero-argument callback bound to one item that sets editingItem first and then raises
 * showFormModal, so the item is in place before the flag turns true.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class ConsentimientosOpenEdit(private val item: JsonObject, private val editingItem: MutableState<JsonObject?>, private val showFormModal: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke(): Unit {
        editingItem.value = item
        showFormModal.value = true
    }
}
