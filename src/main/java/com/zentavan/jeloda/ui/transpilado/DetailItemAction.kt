/*
 * No-argument callback that puts its captured item into detailItemState each time it is invoked.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class DetailItemAction(
    private val item: JsonObject,
    private val detailItemState: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        detailItemState.value = item
    }
}
