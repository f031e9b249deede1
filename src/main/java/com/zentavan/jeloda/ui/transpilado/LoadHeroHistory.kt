/*
 * Looks up the history for the serial typed in heroQuery within one company and stores the
 * returned object in heroResult.
 */
package com.zentavan.jeloda.ui.transpilado

import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun loadHeroHistory(api: com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService, idEmpresa: kotlin.Long, context: android.content.Context, heroQuery: MutableState<kotlin.String>, heroResult: MutableState<com.google.gson.JsonObject?>) {
    try {
        val qs = mapOf("serial" to heroQuery.value.trim(), "id_empresa" to idEmpresa.toString())
        val obj = com.zentavan.jeloda.ui.generado.getObject(api, "tecnologia/serial/historial", qs)
        heroResult.value = obj
    } catch (ex: java.lang.Exception) {
        // On any exception heroResult keeps its previous value, and the toast falls back to "Sin
        // resultados" when the exception has no message.
        android.widget.Toast.makeText(
            context,
            ex.message ?: "Sin resultados",
            Toast.LENGTH_SHORT
        ).show()
    }
}
