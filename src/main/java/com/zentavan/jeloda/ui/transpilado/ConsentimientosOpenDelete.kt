/*
 * Zero-argument callback bound to one item; invoking it places that item in deleteTargetItem,
 * replacing any earlier target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class ConsentimientosOpenDelete(private val item: JsonObject, private val deleteTargetItem: MutableState<JsonObject?>) : Function0<Unit> {
    override fun invoke(): Unit {
        deleteTargetItem.value = item
    }
}
