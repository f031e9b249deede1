/*
 * Holds one item and, when invoked, publishes it as the detail item in shared state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

class ShowDetailAction(
    private val item: JsonObject,
    private val detailItem: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        detailItem.value = item
    }
}
