/*
 * No-argument callback that stores its captured item as the editing item and then sets
 * showFormModalState to true, in that order, on every call.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class OpenEditFormAction(
    private val item: JsonObject,
    private val editingItemState: MutableState<JsonObject?>,
    private val showFormModalState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editingItemState.value = item
        showFormModalState.value = true
    }
}
