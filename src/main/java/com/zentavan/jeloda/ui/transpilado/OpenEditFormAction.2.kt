/*
 * Opens the edit form for the captured item. It stores the item in editingItem before setting
 * showFormModal to true.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class OpenEditFormAction(
    private val item: JsonObject,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit {
        editingItem.value = item
        showFormModal.value = true
    }
}
