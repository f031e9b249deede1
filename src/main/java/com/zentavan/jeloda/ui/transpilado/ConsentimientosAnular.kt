/*
 * Acts as a one-argument callback that puts whatever document it receives into anularTargetDoc,
 * replacing any previous value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class ConsentimientosAnular(private val anularTargetDoc: MutableState<JsonObject?>) : Function1<JsonObject, Unit> {
    override fun invoke(it: JsonObject): Unit {
        anularTargetDoc.value = it
    }
}
