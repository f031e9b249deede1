/*
 * Saves a guest the same way rooms are saved, trimming the form fields into a JSON body tagged
 * with the company and branch ids. The body goes to hospedaje/huespedes as an update when existing
 * has an id, or as a create otherwise. The saving flag stays true until finally clears it, so it
 * resets whether the request succeeds or throws.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.update

internal suspend fun guardarHuesped(
    existing: JsonObject?,
    api: ModuloGeneradoApiService, context: Context, onSaved: () -> Unit,
    saving: MutableState<Boolean>, idEmpresa: Long, idSucursal: Long,
    tipoDoc: MutableState<String>, numDoc: MutableState<String>,
    nombres: MutableState<String>, apellidos: MutableState<String>,
    nacionalidad: MutableState<String>, telefono: MutableState<String>,
    procedencia: MutableState<String>, destino: MutableState<String>,
    motivo: MutableState<String>
) {
    saving.value = true
    try {
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa); addProperty("id_sucursal", idSucursal)
            addProperty("tipo_documento", tipoDoc.value.trim())
            addProperty("numero_documento", numDoc.value.trim())
            addProperty("nombres", nombres.value.trim())
            addProperty("apellidos", apellidos.value.trim())
            // Only nationality has a default, so a blank value is sent as "CO" while every other
            // blank field goes out as an empty string.
            addProperty("nacionalidad", nacionalidad.value.trim().ifBlank { "CO" })
            addProperty("telefono", telefono.value.trim())
            addProperty("ciudad_procedencia", procedencia.value.trim())
            addProperty("ciudad_destino", destino.value.trim())
            addProperty("motivo_viaje", motivo.value.trim())
        }
        val id = existing?.longOrNull("id")
        if (id != null) api.update("hospedaje/huespedes", id, body) else api.create("hospedaje/huespedes", body)
        Toast.makeText(context, "Huésped guardado", Toast.LENGTH_SHORT).show()
        // onSaved runs only after the request returns without throwing, and it is skipped when an
        // exception reaches the catch.
        onSaved()
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Error al guardar huésped", Toast.LENGTH_LONG).show()
    } finally { saving.value = false }
}
