/*
 * Callback that stores its fixed item in editingItem and then sets showFormModal to true each time
 * it runs.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class EditItemAction(val item: JsonObject, val editingItem: MutableState<JsonObject?>, val showFormModal: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        editingItem.value = item
        showFormModal.value = true
    }

}
