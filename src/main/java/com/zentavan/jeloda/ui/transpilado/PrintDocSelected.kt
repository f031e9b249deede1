package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

/**
 * Returns a callback that stores the chosen document; later picks replace it.
 */
fun printDocSelected(printTargetDoc: MutableState<JsonObject?>): (JsonObject) -> Unit {
    return { doc ->
        printTargetDoc.value = doc
    }
}
