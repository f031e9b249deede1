/*
 * Zero-argument callback that puts its captured item into deleteTargetItem, which
 * deleteDiagnosticoAndReload later clears.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class DeleteItemAction(private val item: JsonObject, private val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() { deleteTargetItem.value = item }
}
