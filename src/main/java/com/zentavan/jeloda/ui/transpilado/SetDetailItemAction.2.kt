/*
 * Writes the JsonObject fixed at construction into detailItem on each call, serving as a
 * no-argument callback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SetDetailItemAction(
    private val item: JsonObject,
    private val detailItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        detailItem.value = item
    }
}
