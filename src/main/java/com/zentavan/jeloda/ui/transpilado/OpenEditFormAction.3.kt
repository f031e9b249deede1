/*
 * Invoking sets the held item as editingItemState before raising showFormModalState, so the form
 * opens with that item already in place.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class OpenEditFormAction(
    private val item: JsonObject,
    private val editingItemState: MutableState<JsonObject?>,
    private val showFormModalState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        editingItemState.value = item
        showFormModalState.value = true
    }
}
