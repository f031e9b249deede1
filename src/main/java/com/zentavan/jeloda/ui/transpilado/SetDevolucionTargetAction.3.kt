/*
 * Callback taking a JsonObject and storing it in devolucionTargetDoc, replacing any earlier value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetDevolucionTargetAction(val devolucionTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {

    override fun invoke(it: JsonObject) { devolucionTargetDoc.value = it }

}
