/*
 * Click callback that marks its captured item as the delete target by writing it into the shared
 * state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class DeleteTargetItemClickHandler(val item: JsonObject, val deleteTargetItem: MutableState<JsonObject?>) : Function0<Unit> {
  override operator fun invoke() {
    deleteTargetItem.value = item
  }
}
