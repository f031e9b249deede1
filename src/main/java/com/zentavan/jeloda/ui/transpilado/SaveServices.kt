/*
 * Sends the edited service list of one calendar event to the server in a single update. Each draft
 * becomes an object in a "servicios" array, tagged with the event's professional when that id is
 * positive. savingServices stays true until finally. Editing mode is closed and onServicesUpdated
 * called only on success, while a failure just shows the extracted error in a long toast.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

internal suspend fun saveServices(
    service: ModuloGeneradoApiService,
    config: TranspiledCalendarConfig,
    event: TranspiledCalendarEvent,
    context: Context,
    onServicesUpdated: () -> Unit,
    savingServices: MutableState<Boolean>,
    editSrvs: MutableState<List<CalendarServiceDraft>>,
    idEmpresa: Long,
    editingServices: MutableState<Boolean>
) {
    savingServices.value = true
    try {
        val srvsArr = JsonArray().apply {
            // An empty draft list still sends an empty "servicios" array.
            editSrvs.value.forEach { d ->
                add(JsonObject().apply {
                    addProperty("id_servicio_catalogo", d.serviceId)
                    addProperty("duracion_min", d.durationMin)
                    addProperty("precio", d.price)
                    if (event.professionalId > 0)
                        addProperty("id_empleado", event.professionalId)
                })
            }
        }
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            add("servicios", srvsArr)
        }
        // Both placeholder styles are replaced. Unlike rescheduling, nothing is appended when
        // neither is present, so such a path is sent unchanged.
        val path = config.serviciosEp.replace(":id", "${event.id}").replace("{id}", "${event.id}")
        service.update(path, body)
        Toast.makeText(context, "Servicios actualizados", Toast.LENGTH_SHORT).show()
        editingServices.value = false; onServicesUpdated()
    } catch (e: Exception) {
        Toast.makeText(
            context,
            extractApiErrorMessageTranspiled(e),
            Toast.LENGTH_LONG
        ).show()
    } finally {
        savingServices.value = false
    }
}
