package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

/**
 * Only records the document as the print target; prints nothing itself.
 */
private class PrintDocAction(
    private val printTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject) {
        printTargetDoc.value = it;
    }

}
