/*
 * Zero-argument callback that sets detailItem to the captured item, replacing any document
 * selected before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class ShowDetailLambda(
    private val item: JsonObject,
    private val detailItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        detailItem.value = item
    }
}
