/*
 * Callback that sets editingItem to the captured item before it sets showFormModal to true, so
 * both states hold their new values once it returns.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class ShowEditFormLambda(
    private val item: JsonObject,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editingItem.value = item
        showFormModal.value = true
    }
}
