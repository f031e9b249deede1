/*
 * Returns a callback that writes each document it receives into the devolucionTargetDoc state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

fun devolucionDocSelected(devolucionTargetDoc: MutableState<JsonObject?>): (JsonObject) -> Unit {
    return { doc ->
        devolucionTargetDoc.value = doc
    }
}
