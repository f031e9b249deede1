/*
 * Changes a record's status in two ways, both through executeStatusChangeTranspiled. The suspend
 * function serves calendar events: the caller picks the new status and reason, the endpoint comes
 * from the config, and success clears the detail-dialog state and bumps a refresh counter. The
 * class serves one JSON list row: it works out the next status itself, launches the change on a
 * given scope, then calls reloadData with all the list screen's state it holds.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlin.Pair
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
        // The endpoint is taken from config.estadoEp, and the caller's motivo is passed through as
        // the reason.
        executeStatusChangeTranspiled(api, config.estadoEp, targetEv.id, newSt, idEmpresa, idSucursal, motivo)
    }.onSuccess {
        Toast.makeText(context, "Estado → $newSt", Toast.LENGTH_SHORT).show()
        // Clearing agendaDetailTarget comes before the refresh bump, and both happen only on
        // success.
        agendaDetailTarget.value = null; refreshNonce.intValue++
    }.onFailure { Toast.makeText(context, extractApiErrorMessageTranspiled(it), Toast.LENGTH_LONG).show() }
}

/**
 * Implements () -> Unit so an instance can be passed wherever a click lambda is expected. It
 * captures one row plus every list, paging, filter and KPI state holder that reloadData needs.
 */
class StatusChangeAction(private val item: JsonObject, private val scope: CoroutineScope, private val api: ModuloGeneradoApiService, private val idEmpresa: Long, private val idSucursal: Long, private val context: Context, private val isReportArchetype: Boolean, private val isLoadingMore: MutableState<Boolean>, private val isLoading: MutableState<Boolean>, private val ordenLista: MutableState<String>, private val fechaDesde: MutableState<String>, private val fechaHasta: MutableState<String>, private val search: MutableState<String>, private val filtroEstado: MutableState<String>, private val rawPayload: MutableState<JsonObject?>, private val currentPage: MutableIntState, private val totalPages: MutableIntState, private val itemsList: MutableState<List<JsonObject>>, private val totalRecords: MutableIntState, private val kpisObj: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
        // The id is read from "id", then from "id_orden". If both are null the click does nothing.
        val idItem = item.longOrNull("id") ?: item.longOrNull("id_orden") ?: return
        // The current status is upper-cased before it is passed to the status lookup.
        val curSt = item.str("estado", item.str("estado")).uppercase()
        // Only the first element of the returned pair is used as the target status.
        val nextSt = nextLogicalStatusForKds(curSt, "taller/recordatorios/:id/estado").first
        // The click returns at once. The status change and reload run later in the given scope.
        scope.launch {
            try {
                // The endpoint here is fixed to the reminders path and no reason is passed, unlike
                // the config-driven function above.
                executeStatusChangeTranspiled(api, "taller/recordatorios/:id/estado", idItem, nextSt, idEmpresa, idSucursal)
                android.widget.Toast.makeText(context, "Estado → " + nextSt, android.widget.Toast.LENGTH_SHORT).show()
                // This runs only after the change returned normally, so a failed change leaves the
                // list state untouched.
                reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
            } catch (e: Exception) {
                // When the exception has no message, the fixed fallback text is shown instead.
                android.widget.Toast.makeText(context, e.message ?: "No se pudo cambiar estado", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }
}
