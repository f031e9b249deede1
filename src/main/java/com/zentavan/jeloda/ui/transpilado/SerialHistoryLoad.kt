/*
 * Fetches the history of the trimmed serial in heroQuery within one company and stores the
 * returned object in heroResult. If the call throws, it shows a Toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject

private suspend fun loadSerialHistory(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    context: Context,
    heroQuery: MutableState<String>,
    heroResult: MutableState<JsonObject?>
) {
    try {
        heroResult.value = getObject(
            api,
            "tecnologia/serial/historial",
            mapOf("serial" to heroQuery.value.trim(), "id_empresa" to idEmpresa.toString())
        )
    } catch (e: Exception) {
        // An exception with no message falls back to "Sin resultados", and heroResult keeps its
        // previous value.
        Toast.makeText(context, e.message ?: "Sin resultados", Toast.LENGTH_SHORT).show()
    }
}
