/*
 * Binds one item at construction; each no-argument call writes it into detailItem, replacing
 * whatever was there before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

internal class ShowDetailAction(
    private val item: JsonObject,
    private val detailItem: MutableState<JsonObject?>,
) : () -> Unit {
    override fun invoke() {
        detailItem.value = item
    }
}
