/*
 * Function object taking a JsonObject and passing it, together with the held printTargetDoc state,
 * to setPrintTargetDoc.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

private class PrintDocHandler(
    private val printTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) = setPrintTargetDoc(printTargetDoc, it)
}
