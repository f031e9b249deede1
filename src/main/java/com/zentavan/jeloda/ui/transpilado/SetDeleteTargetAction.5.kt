/*
 * A no-argument callback bound to one item when it is built; each call stores that same item as
 * the delete target.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetDeleteTargetAction(private val item: JsonObject, private val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke(): Unit {
        setDeleteTargetItem(deleteTargetItem, item)
    }
}
