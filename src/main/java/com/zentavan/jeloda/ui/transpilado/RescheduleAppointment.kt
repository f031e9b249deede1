/*
 * Sends a reschedule request for one calendar event and reports the outcome through the caller's
 * Compose state. It builds the target URL from the configured move endpoint, then picks one of two
 * request body shapes by engine before calling service.update. isMoving stays true for the whole
 * call and is reset in finally. conflictError is cleared at the start and set only on failure, and
 * onMoved runs only after a successful update and toast.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

internal suspend fun rescheduleAppointment(
    config: TranspiledCalendarConfig,
    event: TranspiledCalendarEvent,
    service: ModuloGeneradoApiService,
    context: Context,
    onMoved: () -> Unit,
    isMoving: MutableState<Boolean>,
    conflictError: MutableState<String?>,
    idEmpresa: Long,
    newFecha: MutableState<String>,
    newHora: MutableState<String>,
    newProfId: MutableLongState,
    newRecId: MutableLongState,
    newDurMin: MutableState<String>,
    motivo: MutableState<String>
) {
    isMoving.value = true; conflictError.value = null
    try {
        // ":id" is checked before "{id}". If neither placeholder appears, the id is appended as a
        // path segment, so "citas/mover/" with id 42 becomes "citas/mover/42".
        val url = when {
            config.moverEp.contains(":id") -> config.moverEp.replace(":id", "${event.id}")
            config.moverEp.contains("{id}") -> config.moverEp.replace("{id}", "${event.id}")
            else -> config.moverEp.trimEnd('/') + "/${event.id}"
        }
        if (config.engine == "AGENDA_PRO") {
            val body = JsonObject().apply {
                addProperty("id_empresa", idEmpresa)
                addProperty("fecha", newFecha.value)
                addProperty("hora_inicio", newHora.value)
                // A professional or resource id of zero or below means nothing was chosen, so the
                // field is left out of the body.
                if (newProfId.longValue > 0) addProperty("id_empleado", newProfId.longValue)
                if (newRecId.longValue > 0) addProperty("id_recurso", newRecId.longValue)
                // Unparsable text falls back to the event's own duration, and anything under 15
                // becomes 15, so "" on a 10-minute event sends 15.
                addProperty("duracion_min",
                    (newDurMin.value.toIntOrNull() ?: event.durationMin).coerceAtLeast(15))
                if (motivo.value.isNotBlank()) addProperty("motivo", motivo.value.trim())
            }
            service.update(url, body)
        } else {
            val body = JsonObject().apply {
                addProperty("id_empresa", idEmpresa)
                // This engine takes one combined date-time string, with seconds fixed at ":00"
                // after the hour and minute.
                addProperty("fecha_cita", "${newFecha.value} ${newHora.value}:00")
                if (newProfId.longValue > 0) addProperty("id_veterinario", newProfId.longValue)
                if (motivo.value.isNotBlank()) addProperty("observaciones", motivo.value.trim())
            }
            service.update(url, body)
        }
        Toast.makeText(context, "Cita reprogramada exitosamente", Toast.LENGTH_SHORT).show()
        onMoved()
    } catch (e: Exception) {
        conflictError.value = extractApiErrorMessageTranspiled(e)
    } finally {
        isMoving.value = false
    }
}
