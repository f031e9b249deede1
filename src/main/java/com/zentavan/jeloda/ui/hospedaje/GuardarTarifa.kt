/*
 * Builds a lodging-tariff JSON body from Compose text states and sends it through the generic API
 * service, updating a record when an id is found and creating one otherwise. The saving flag stays
 * true for the whole request and is cleared in finally, even on failure. onSaved runs only after
 * the request returns without an exception.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.update

internal suspend fun guardarTarifa(
    api: ModuloGeneradoApiService,
    context: Context,
    idEmpresa: Long,
    idSucursal: Long,
    existing: JsonObject?,
    saving: MutableState<Boolean>,
    nombre: MutableState<String>,
    tipoHab: MutableState<String>,
    modalidad: MutableState<String>,
    duracionHoras: MutableState<String>,
    precioBase: MutableState<String>,
    precioHoraAdic: MutableState<String>,
    onSaved: () -> Unit,
) {
    saving.value = true
    try {
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            addProperty("nombre", nombre.value.trim())
            addProperty("tipo_habitacion", tipoHab.value.trim())
            addProperty("modalidad", modalidad.value)
            // Blank or non-numeric hours fall back to 12, so "" or "abc" sends 12.
            addProperty("duracion_horas", duracionHoras.value.toIntOrNull() ?: 12)
            // Unparsable prices are sent as 0.0 rather than rejected.
            addProperty("precio_base", precioBase.value.toDoubleOrNull() ?: 0.0)
            addProperty("precio_hora_adicional", precioHoraAdic.value.toDoubleOrNull() ?: 0.0)
            addProperty("estado", 1)
        }
        // An existing tariff with an id is updated; otherwise a new one is created
        val idExist = existing?.longOrNull("id")
        if (idExist != null) api.update("hospedaje/tarifas", idExist, body)
        else api.create("hospedaje/tarifas", body)
        Toast.makeText(context, "Tarifa guardada", Toast.LENGTH_SHORT).show()
        onSaved()
    } catch (e: Exception) {
        // Exceptions without a message show the generic error text.
        Toast.makeText(context, e.message ?: "Error al guardar tarifa", Toast.LENGTH_LONG).show()
    } finally {
        saving.value = false
    }
}
