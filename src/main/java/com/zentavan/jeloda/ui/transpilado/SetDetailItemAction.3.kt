/*
 * No-argument callback that writes its captured item into detailItem whenever it is invoked.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetDetailItemAction(val item: JsonObject, val detailItem: MutableState<JsonObject?>) : () -> Unit {

    override fun invoke() { detailItem.value = item }

}
