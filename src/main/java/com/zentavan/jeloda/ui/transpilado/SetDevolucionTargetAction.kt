/*
 * Single-argument callback that writes whichever document it is given into devolucionTargetDoc,
 * replacing any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class SetDevolucionTargetAction(private val devolucionTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) { devolucionTargetDoc.value = it }
}
