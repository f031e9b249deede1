package com.zentavan.jeloda.ui.transpilado

/**
 * Only records the document awaiting annulment. The request itself is sent by AnularSuspendAction.
 */
internal class AnularDocAction(private val anularTargetDoc: androidx.compose.runtime.MutableState<com.google.gson.JsonObject>) : (com.google.gson.JsonObject) -> Unit {
    override fun invoke(it: com.google.gson.JsonObject) { anularTargetDoc.value = it }
}
