/*
 * Builds a room's JSON body from Compose form state and sends it to the hospedaje/habitaciones
 * endpoint, updating when the existing record has an id and creating otherwise. The saving flag is
 * raised for the whole call and cleared in finally, so it resets on success and on failure.
 * Success shows a short toast and then runs onSaved, while any exception shows its message in a
 * long toast instead.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.update

internal suspend fun guardarHabitacion(
    existing: JsonObject?,
    api: ModuloGeneradoApiService, context: Context, onSaved: () -> Unit,
    saving: MutableState<Boolean>, idEmpresa: Long, idSucursal: Long,
    nombre: MutableState<String>, piso: MutableState<String>, tipo: MutableState<String>,
    capacidad: MutableState<String>, amenidades: MutableState<String>
) {
    saving.value = true
    try {
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa); addProperty("id_sucursal", idSucursal)
            addProperty("nombre", nombre.value.trim())
            addProperty("piso", piso.value.trim().ifBlank { "1" })
            addProperty("tipo_habitacion", tipo.value.trim().ifBlank { "Estándar" })
            // Capacity is parsed without trimming, so "3" gives 3, while "" or " 3" gives null and
            // falls back to 2.
            addProperty("capacidad_personas", capacidad.value.toIntOrNull() ?: 2)
            addProperty("amenidades", amenidades.value.trim())
            addProperty("estado", 1)
        }
        // A null existing record, or one with no usable id, leads to a create.
        val id = existing?.longOrNull("id")
        if (id != null) api.update("hospedaje/habitaciones", id, body) else api.create("hospedaje/habitaciones", body)
        Toast.makeText(context, "Habitación guardada", Toast.LENGTH_SHORT).show()
        onSaved()
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally { saving.value = false }
}
