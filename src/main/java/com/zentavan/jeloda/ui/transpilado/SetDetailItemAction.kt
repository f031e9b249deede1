/*
 * Zero-argument callback that writes the item captured at construction into detailItem, replacing
 * any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class SetDetailItemAction(
    private val item: JsonObject,
    private val detailItem: MutableState<JsonObject?>,
) : () -> Unit {
    override fun invoke() {
        detailItem.value = item
    }
}
