/*
 * Builds a booking request from Compose form state and sends it through the API service, choosing
 * the JSON shape by the config's engine. AGENDA_PRO gets top-level fields for the first service
 * plus an array of every selected service; any other engine gets a single patient appointment with
 * a joined date-time and a fixed PROGRAMADA state. The saving flag is raised before the work and
 * lowered in finally, so it resets on success and on failure. Exceptions never leave the function;
 * they become the form error text.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

// ─── Save ──────────────────────────────────────────────────────────────────────

internal suspend fun saveAgendaBooking(
    config: TranspiledCalendarConfig,
    service: ModuloGeneradoApiService,
    context: Context,
    onSaved: () -> Unit,
    isSaving: MutableState<Boolean>,
    idEmpresa: Long,
    totalDurationMin: Int,
    sucursalId: MutableLongState,
    selectedClienteId: MutableLongState,
    selectedProfId: MutableLongState,
    selectedServices: MutableState<List<CalendarServiceDraft>>,
    selectedRecursoId: MutableLongState,
    fechaYmd: MutableState<String>,
    horaInicio: MutableState<String>,
    canal: MutableState<String>,
    observacion: MutableState<String>,
    selectedPacienteId: MutableLongState,
    tipoServicioVet: MutableState<String>,
    motivoVet: MutableState<String>,
    valorVet: MutableState<String>,
    formError: MutableState<String>,
    editingId: Long = 0L
) {
    // Set before the try so the finally block is always the one that clears it.
    isSaving.value = true
    try {
        val body = JsonObject()
        if (config.engine == "AGENDA_PRO") {
            body.addProperty("id_empresa", idEmpresa)
            // A zero or negative branch id leaves the key out rather than sending 0.
            if (sucursalId.longValue > 0) body.addProperty("id_sucursal", sucursalId.longValue)
            body.addProperty("id_tercero", selectedClienteId.longValue)
            body.addProperty("id_empleado", selectedProfId.longValue)
            // With an empty service list, first() throws and the catch below turns that into a
            // form error.
            body.addProperty("id_servicio_catalogo", selectedServices.value.first().serviceId)
            // The caller supplies the total; it is not summed from the services here.
            body.addProperty("duracion_min", totalDurationMin)
            if (selectedRecursoId.longValue > 0) body.addProperty("id_recurso", selectedRecursoId.longValue)
            body.addProperty("fecha", fechaYmd.value)
            body.addProperty("hora_inicio", horaInicio.value)
            body.addProperty("canal", canal.value)
            if (observacion.value.isNotBlank()) body.addProperty("observacion", observacion.value.trim())
            // Servicios múltiples
            val serviciosArr = JsonArray()
            selectedServices.value.forEach { s ->
                val o = JsonObject()
                o.addProperty("id_servicio_catalogo", s.serviceId)
                o.addProperty("nombre", s.name)
                o.addProperty("duracion_min", s.durationMin)
                o.addProperty("precio", s.price)
                // Every entry is assigned the same selected professional.
                o.addProperty("id_empleado", selectedProfId.longValue)
                serviciosArr.add(o)
            }
            body.add("servicios", serviciosArr)
        } else {
            body.addProperty("id_empresa", idEmpresa)
            if (sucursalId.longValue > 0) body.addProperty("id_sucursal", sucursalId.longValue)
            // Sent even when no patient is selected, unlike the optional owner and vet ids below.
            body.addProperty("id_paciente", selectedPacienteId.longValue)
            if (selectedClienteId.longValue > 0) body.addProperty("id_propietario", selectedClienteId.longValue)
            if (selectedProfId.longValue > 0) body.addProperty("id_veterinario", selectedProfId.longValue)
            // A time of 09:30 becomes 09:30:00 after the date and a space.
            body.addProperty("fecha_cita", fechaYmd.value + " " + horaInicio.value + ":00")
            body.addProperty("tipo_servicio", tipoServicioVet.value)
            body.addProperty("motivo", motivoVet.value.trim())
            // Blank or non-numeric text sends 0.0; "12.5" sends 12.5.
            body.addProperty("valor", valorVet.value.toDoubleOrNull() ?: 0.0)
            if (observacion.value.isNotBlank()) body.addProperty("observaciones", observacion.value.trim())
            body.addProperty("estado", "PROGRAMADA")
        }

        // A booking being edited (editingId > 0) is updated at its detail path; else one is created.
        if (editingId > 0) service.update(config.detailEp.replace(":id", "$editingId"), body) else service.create(config.createEp, body)
        // The same message is shown for an update and for a create.
        Toast.makeText(context, "¡Cita agendada correctamente!", Toast.LENGTH_SHORT).show()
        // Reached only if the call returned without throwing. On failure the form stays open and
        // shows the error.
        onSaved()
    } catch (e: Exception) {
        formError.value = extractApiErrorMessageTranspiled(e)
    } finally {
        isSaving.value = false
    }
}
