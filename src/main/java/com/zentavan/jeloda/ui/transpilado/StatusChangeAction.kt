package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlin.Pair

/** Changes the calendar event's status, closes the detail dialog and refreshes the board on success. */
suspend fun statusChangeAction(
    api: ModuloGeneradoApiService,
    config: TranspiledKdsConfig,
    targetEv: TranspiledCalendarEvent,
    newSt: String,
    idEmpresa: Long,
    idSucursal: Long,
    motivo: String,
    context: Context,
    agendaDetailTarget: MutableState<Pair<TranspiledCalendarEvent, Boolean>?>,
    refreshNonce: MutableIntState,
) {
    runCatching {
        // The endpoint path comes from config, not a fixed string.
        executeStatusChangeTranspiled(api, config.estadoEp, targetEv.id, newSt, idEmpresa, idSucursal, motivo)
    }.onSuccess {
        Toast.makeText(context, "Estado → $newSt", Toast.LENGTH_SHORT).show()
        // The dialog closes only on success; on failure it stays open with the target kept for
        // another try.
        agendaDetailTarget.value = null; refreshNonce.intValue++
    }.onFailure { Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show() }
}
