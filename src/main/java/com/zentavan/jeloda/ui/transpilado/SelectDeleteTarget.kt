/*
 * A no-argument callback that marks the item captured at construction as the pending delete target
 * when invoked.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SelectDeleteTarget(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>,
) : () -> Unit {
    override operator fun invoke() {
        setDeleteTargetItem(deleteTargetItem, item)
    }
}
