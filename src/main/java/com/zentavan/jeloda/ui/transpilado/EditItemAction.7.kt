/*
 * Binds one item at construction; each call writes it into editingItem first and then sets
 * showFormModal to true.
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
