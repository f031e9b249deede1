/*
 * No-argument callback bound to one item at construction; invoking it publishes that item as the
 * pending delete target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class BarberiaSillasDeleteAction(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
