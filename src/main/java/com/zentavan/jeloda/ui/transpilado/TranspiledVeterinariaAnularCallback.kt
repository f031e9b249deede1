package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject

/**
 * Exposes the captured anul target state as a plain (JsonObject) -> Unit callback.
 */
class TranspiledVeterinariaAnularCallback(
    val anularTargetDoc: MutableState<JsonObject?>
) : ((JsonObject) -> Unit) {
    override fun invoke(it: JsonObject) { TranspiledVeterinaria_Examenes_View_ww6aTOc_lambda_1596(anularTargetDoc = this.anularTargetDoc, it = it) }
}
