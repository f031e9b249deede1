/*
 * Zero-argument callback that writes the captured item into deleteTargetItem when run, replacing
 * any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class DeleteTargetLambda(
    private val item: JsonObject,
    private val deleteTargetItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetItem.value = item
    }
}
