/*
 * Builds a JSON payload for an express room check-in from Compose form state, posts it to
 * "hospedaje/ocupaciones/ingreso-express" and reports the result with a toast. isSaving is raised
 * before any work and lowered in finally, so it resets on success and failure alike. onSuccess
 * runs only after the create call returns without throwing.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

internal suspend fun registrarIngresoRapido(
    api: ModuloGeneradoApiService,
    context: Context,
    onSuccess: () -> Unit,
    isSaving: MutableState<Boolean>,
    idEmpresa: Long,
    idSucursal: Long,
    habId: Long,
    tarifaId: Long?,
    modalidad: MutableState<String>,
    numPersonas: MutableState<String>,
    placaVehiculo: MutableState<String>,
    nombreTitular: MutableState<String>,
    observaciones: MutableState<String>,
    numeroDocumento: MutableState<String>,
    tipoDocumento: MutableState<String>,
    telefono: MutableState<String>,
) {
    isSaving.value = true
    try {
        val payload = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            addProperty("id_recurso", habId)
            // A null tarifaId goes through Gson's Number overload, which stores a JSON null rather
            // than omitting the key.
            addProperty("id_tarifa", tarifaId)
            addProperty("modalidad", modalidad.value)
            // Empty or non-numeric text falls back to 2, e.g. "" or "dos" gives 2, while "3" gives
            // 3.
            addProperty("num_personas", numPersonas.value.toIntOrNull() ?: 2)
            // Blank optional fields are left out entirely; others are trimmed, so "  ABC123 " is
            // sent as "ABC123".
            if (placaVehiculo.value.isNotBlank()) addProperty("placa_vehiculo", placaVehiculo.value.trim())
            if (nombreTitular.value.isNotBlank()) addProperty("nombre_titular", nombreTitular.value.trim())
            if (observaciones.value.isNotBlank()) addProperty("observaciones", observaciones.value.trim())
            // The guest list is only sent when a holder name or document was entered
            if (nombreTitular.value.isNotBlank() || numeroDocumento.value.isNotBlank()) {
                val huespedesArray = JsonArray()
                huespedesArray.add(JsonObject().apply {
                    // Only one guest, marked as holder, is built. A blank name or document is
                    // replaced by a fixed default, while tipo_documento and telefono are sent
                    // untrimmed.
                    addProperty("nombre_completo", nombreTitular.value.ifBlank { "Huésped Titular" })
                    addProperty("tipo_documento", tipoDocumento.value)
                    addProperty("numero_documento", numeroDocumento.value.ifBlank { "222222222222" })
                    addProperty("telefono", telefono.value)
                    addProperty("es_titular", "SI")
                })
                add("huespedes", huespedesArray)
            }
        }
        api.create("hospedaje/ocupaciones/ingreso-express", payload)
        Toast.makeText(context, "Habitación ocupada exitosamente", Toast.LENGTH_SHORT).show()
        onSuccess()
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Error al registrar ingreso", Toast.LENGTH_LONG).show()
    } finally {
        isSaving.value = false
    }
}
