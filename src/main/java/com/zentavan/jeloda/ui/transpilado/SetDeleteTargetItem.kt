/*
 * Acts as a no-argument callback that passes the row it was built with, and its holder, to
 * setDeleteTargetItem.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetDeleteTargetItem(private val item: JsonObject, private val deleteTargetItem: MutableState<JsonObject?>) : () -> Unit {
  override fun invoke() {
    setDeleteTargetItem(deleteTargetItem, item)
  }
}
