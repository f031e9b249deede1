/*
 * No-argument callable bound to one item when built, and each call marks that item as the delete
 * target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SelectDeleteTarget(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
