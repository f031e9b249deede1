/*
 * Returns a callback that writes each document it receives into the anularTargetDoc state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

fun anularDocSelected(anularTargetDoc: MutableState<JsonObject?>): (JsonObject) -> Unit {
    return { doc ->
        anularTargetDoc.value = doc
    }
}
