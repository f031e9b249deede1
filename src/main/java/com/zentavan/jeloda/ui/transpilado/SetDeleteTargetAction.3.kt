/*
 * No-argument callback that writes its captured item into deleteTargetItem each time it is
 * invoked.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetDeleteTargetAction(val item: JsonObject, val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {

    override fun invoke() { deleteTargetItem.value = item }

}
