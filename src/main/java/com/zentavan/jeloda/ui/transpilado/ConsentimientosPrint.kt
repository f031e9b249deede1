/*
 * One-argument callback that puts whatever document it receives into printTargetDoc, overwriting
 * the previous value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class ConsentimientosPrint(private val printTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
    override fun invoke(it: JsonObject): Unit {
        printTargetDoc.value = it
    }
}
