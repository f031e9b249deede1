/*
 * Callback that puts each JsonObject it receives into devolucionTargetDoc, so a later call
 * overwrites an earlier one.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

private class DevolucionTargetLambda(
    private val devolucionTargetDoc: MutableState<JsonObject?>
) : (JsonObject) -> Unit {
    override fun invoke(doc: JsonObject) {
        devolucionTargetDoc.value = doc
    }
}
