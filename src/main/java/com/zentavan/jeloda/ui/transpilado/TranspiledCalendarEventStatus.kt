/*
 * Sends a status change for one calendar event. On success it closes the event detail and bumps a
 * nonce so that observers reload. The endpoint comes from a config template with the event id
 * filled in, and the engine decides between a full update and a status patch. Any exception shows
 * the extracted error message as a long toast and leaves both states untouched.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

internal suspend fun updateTranspiledCalendarEventStatus(
    config: TranspiledCalendarConfig,
    targetEv: TranspiledCalendarEvent,
    service: ModuloGeneradoApiService,
    context: Context,
    newStatus: String,
    motivo: String,
    idEmpresa: Long,
    selectedDetailEvent: MutableState<TranspiledCalendarEvent?>,
    refreshNonce: MutableIntState
) {
    try {
        val body = JsonObject().apply {
            addProperty("estado", newStatus)
            addProperty("nuevo_estado", newStatus)
            if (motivo.isNotBlank()) addProperty("motivo", motivo)
            addProperty("id_empresa", idEmpresa)
        }
        // Both placeholder styles are replaced, so "/eventos/:id/estado" with id 42 becomes
        // "/eventos/42/estado".
        val ep = config.estadoEp.replace(":id", targetEv.id.toString()).replace("{id}", targetEv.id.toString())
        when (config.engine) {
            "AGENDA_PRO" -> service.update(ep, body)
            // Falls back to a full update when the status patch fails.
            else -> try { service.patchEstado(ep, body) } catch (_: Exception) { service.update(ep, body) }
        }
        Toast.makeText(context, "Estado actualizado → $newStatus", Toast.LENGTH_SHORT).show()
        // These steps run only after the request returns without an exception, so a failed change
        // neither closes the detail nor triggers a reload.
        selectedDetailEvent.value = null
        refreshNonce.intValue += 1
    } catch (e: Exception) {
        Toast.makeText(context, extractApiErrorMessageTranspiled(e), Toast.LENGTH_LONG).show()
    }
}
