/*
 * This callback writes each JsonObject it receives into devolucionTargetDoc, overwriting whatever
 * value was there before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class SetDevolucionTargetAction(val devolucionTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        devolucionTargetDoc.value = it
    }
}
