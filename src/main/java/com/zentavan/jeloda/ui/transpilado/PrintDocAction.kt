/*
 * Adapts a shared nullable state into a callback that stores the document to print.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

class PrintDocAction(private val printTargetDoc: MutableState<JsonObject?>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(it: com.google.gson.JsonObject) {
        // Replaces any previously stored print target.
        printTargetDoc.value = it
    }
}
