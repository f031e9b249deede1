/*
 * Advances one order record to its next status when invoked as a no-argument callback. It resolves
 * the record id, derives the next status from the current one, and sends the change through the
 * API inside a coroutine. It then shows a short toast and calls reloadData with every list,
 * filter, paging and KPI state it holds. Failures become a long toast instead of propagating.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChangeEstadoAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: Context,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val rawPayload: MutableState<JsonObject?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject?>
) : Function0<Unit> {
    override fun invoke() {
        // Accepts either id or id_orden as the record key; if neither is present, the action
        // silently does nothing.
        val idItem = item.longOrNull("id") ?: item.longOrNull("id_orden") ?: return
        // The current status is uppercased before nextLogicalStatusForKds picks its successor.
        val curSt = item.str("estado", item.str("estado")).uppercase()
        // Only the next status is kept; the second element of the returned pair is ignored.
        val (next, _) = nextLogicalStatusForKds(curSt, "tecnologia/ordenes/:id/estado")
        scope.launch {
            try {
                executeStatusChangeTranspiled(
                    api, "tecnologia/ordenes/:id/estado", idItem, next, idEmpresa, idSucursal)
                Toast.makeText(context, "Estado → $next", Toast.LENGTH_SHORT).show()
                // Reload happens only after the change call returns without throwing, so the list
                // shows the new status.
                reloadData(
                    scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde,
                    fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages,
                    itemsList, totalRecords, kpisObj)
            } catch (e: Exception) {
                // Catches failures from both the change and the reload, falling back to a fixed
                // text when the message is null.
                Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show()
            }
        }
    }
}
