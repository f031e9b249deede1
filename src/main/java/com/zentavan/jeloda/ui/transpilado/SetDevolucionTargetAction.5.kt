/*
 * Adapts the devolucionTargetDoc setter into a (JsonObject) -> Unit callback that records
 * whichever document it is given.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject

internal class SetDevolucionTargetAction(private val devolucionTargetDoc: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(it: JsonObject): Unit {
        setDevolucionTargetDoc(devolucionTargetDoc, it)
    }
}
