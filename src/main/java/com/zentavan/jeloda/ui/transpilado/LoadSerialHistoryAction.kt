/*
 * Looks up a serial's history for the company and stores the returned object in heroResult, where
 * the UI can read it.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject

internal class LoadSerialHistoryAction(private val api: ModuloGeneradoApiService, private val idEmpresa: Long, private val context: Context, private val heroQuery: MutableState<String>, private val heroResult: MutableState<JsonObject?>) {
    suspend operator fun invoke(): Unit = try {
        // The query is trimmed so spaces around the typed serial are not sent.
        val result = getObject(api, "tecnologia/serial/historial", mapOf("serial" to readHeroQuery(heroQuery).trim(), "id_empresa" to idEmpresa.toString()))
        setHeroResult(heroResult, result)
    } catch (e: Exception) {
        // On any exception heroResult keeps its previous value, and only a toast appears.
        Toast.makeText(context, e.message ?: "Sin resultados", Toast.LENGTH_SHORT).show()
    }

}
