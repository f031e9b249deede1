/*
 * Marks a calendar event as cancelled on the server through the shared status-change call and
 * shows a toast with the outcome. On success it clears the pending cancel target and bumps the
 * refresh counter so observers reload.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/** Cancela la cita en el servidor; si el motivo está en blanco se usa uno por defecto. */
suspend fun cancelCalendarEvent(
    isCancelling: MutableState<Boolean>,
    api: ModuloGeneradoApiService,
    config: TranspiledKdsConfig,
    event: TranspiledCalendarEvent,
    idEmpresa: Long,
    idSucursal: Long,
    motivoState: MutableState<String>,
    context: Context,
    agendaCancelTarget: MutableState<TranspiledCalendarEvent?>,
    refreshNonce: MutableIntState,
) {
    // The flag is raised before the request and lowered after either outcome, so it stays true for
    // the whole call.
    isCancelling.value = true
    runCatching {
        executeStatusChangeTranspiled(
            api, config.estadoEp, event.id, "CANCELADA",
            idEmpresa, idSucursal,
            motivoState.value.ifBlank { "Cancelada desde Turnos" },
        )
    }.onSuccess {
        Toast.makeText(context, "Cita cancelada", Toast.LENGTH_SHORT).show()
        agendaCancelTarget.value = null
        refreshNonce.intValue++
    }.onFailure {
        // On failure agendaCancelTarget stays set, so the pending cancellation remains selected.
        Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show()
    }
    isCancelling.value = false
}
