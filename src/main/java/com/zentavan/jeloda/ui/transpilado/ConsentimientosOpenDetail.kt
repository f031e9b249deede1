/*
 * Zero-argument callback bound to one item; invoking it makes that item the value of detailItem.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class ConsentimientosOpenDetail(private val item: JsonObject, private val detailItem: MutableState<JsonObject?>) : Function0<Unit> {
    override fun invoke(): Unit {
        detailItem.value = item
    }
}
