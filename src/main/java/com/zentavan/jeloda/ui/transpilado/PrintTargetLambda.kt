/*
 * Callback that stores each JsonObject it is given in printTargetDoc, replacing the document held
 * before.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class PrintTargetLambda(
    private val printTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(doc: JsonObject) {
        printTargetDoc.value = doc
    }
}
