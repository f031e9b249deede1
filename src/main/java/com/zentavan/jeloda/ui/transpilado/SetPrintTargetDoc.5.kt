/*
 * Stores each received document in printTargetDoc, replacing whatever target that state held
 * before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetPrintTargetDoc(
    private val printTargetDoc: MutableState<JsonObject?>,
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject): Unit {
        printTargetDoc.value = it
    }
}
