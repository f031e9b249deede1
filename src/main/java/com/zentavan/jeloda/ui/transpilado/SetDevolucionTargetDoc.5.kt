/*
 * Stores each received document in devolucionTargetDoc, replacing whatever target that state held
 * before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetDevolucionTargetDoc(
    private val devolucionTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject): Unit {
        devolucionTargetDoc.value = it
    }
}
