/*
 * Returns a callback that writes each document it receives into the cambioPagoTargetDoc state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

fun cambioPagoDocSelected(cambioPagoTargetDoc: MutableState<JsonObject?>): (JsonObject) -> Unit {
    return { doc ->
        cambioPagoTargetDoc.value = doc
    }
}
