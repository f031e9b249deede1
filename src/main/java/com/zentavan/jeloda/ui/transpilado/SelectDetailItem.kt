package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

/** Selecciona el item que se muestra en la vista de detalle. */
private class SelectDetailItem(
    private val item: JsonObject,
    private val detailItem: MutableState<JsonObject?>
) : () -> Unit {
    /**
     * Captures one item at construction, so each row needs its own instance.
     */
    override fun invoke() = setDetailItem(detailItem, item)
}
