/*
 * Builds a reservation payload from Compose form state, then updates the existing reservation or
 * creates a new one under "hospedaje/reservas" and reports the result with a toast. saving is set
 * first and reset in finally. onSaved runs only when the save call returns without throwing.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str
import com.zentavan.jeloda.ui.generado.update

internal suspend fun registrarReserva(
    existing: JsonObject?,
    api: ModuloGeneradoApiService,
    context: Context,
    onSaved: () -> Unit,
    saving: MutableState<Boolean>,
    idEmpresa: Long,
    idSucursal: Long,
    tarifas: List<JsonObject>,
    selectedHabId: MutableState<Long?>,
    nombreTitular: MutableState<String>,
    docTitular: MutableState<String>,
    telTitular: MutableState<String>,
    fechaInicio: MutableState<String>,
    fechaFin: MutableState<String>,
    valorTotal: MutableState<String>,
    valorAnticipo: MutableState<String>,
) {
    saving.value = true
    try {
        val payload = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            // id_habitacion is omitted when no room is selected.
            selectedHabId.value?.let { addProperty("id_habitacion", it) }
            // Only the first tarifa is used. An empty list, or a first entry with no id readable
            // by longOrNull, sends no id_tarifa.
            tarifas.firstOrNull()?.let { longOrNull(it, "id")?.let { eid -> addProperty("id_tarifa", eid) } }
            addProperty("nombre_titular", nombreTitular.value.trim())
            addProperty("documento_titular", docTitular.value.trim())
            addProperty("telefono_titular", telTitular.value.trim())
            addProperty("fecha_hora_inicio", fechaInicio.value)
            addProperty("fecha_hora_fin", fechaFin.value)
            // Unparseable amounts are sent as 0.0, e.g. "150000" gives 150000.0 and "" gives 0.0.
            addProperty("valor_total_estimado", valorTotal.value.toDoubleOrNull() ?: 0.0)
            addProperty("valor_anticipo", valorAnticipo.value.toDoubleOrNull() ?: 0.0)
            // With no existing reservation the estado is "CONFIRMADA". Otherwise it comes from str
            // on the existing object, with "CONFIRMADA" as its third argument.
            addProperty("estado", existing?.let { str(it, "estado", "CONFIRMADA") } ?: "CONFIRMADA")
        }
        // An existing reservation with an id is updated, otherwise a new one is created
        val id = existing?.let { longOrNull(it, "id") }
        if (id != null) update(api, "hospedaje/reservas", id, payload)
        else api.create("hospedaje/reservas", payload)
        Toast.makeText(context, "Reserva registrada", Toast.LENGTH_SHORT).show()
        onSaved()
    } catch (e: Exception) {
        // A failure leaves onSaved uncalled and shows the exception message, or a fallback text
        // when it has none.
        Toast.makeText(context, e.message ?: "Error al guardar reserva", Toast.LENGTH_LONG).show()
    } finally { saving.value = false }
}
