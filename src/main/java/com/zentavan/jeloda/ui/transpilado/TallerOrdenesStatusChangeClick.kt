/*
 * Click handler for one order item. It reads the item's id and current estado, asks
 * nextLogicalStatusForKds for the next status on the taller/ordenes/:id/estado route, and sends
 * that change through executeStatusChangeTranspiled inside a coroutine on scope. On success it
 * toasts the new status and calls reloadData with the shared list, filter and paging states. If an
 * Exception is thrown, it toasts the message instead.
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

class TallerOrdenesStatusChangeClick(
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
) : () -> Unit {
    override fun invoke() {
        // The id comes from "id", or else from "id_orden". When neither gives a long, the click
        // returns silently, with no request and no toast.
        val idItem = item.longOrNull("id") ?: item.longOrNull("id_orden") ?: return
        // estado is upper-cased, so "abierta" and "ABIERTA" pass the same value to the status
        // lookup.
        val curSt = item.str("estado", item.str("estado")).uppercase()
        // Only the first component of the returned value is kept, through destructuring.
        val (next) = nextLogicalStatusForKds(curSt, "taller/ordenes/:id/estado")
        scope.launch {
            try {
                executeStatusChangeTranspiled(api, "taller/ordenes/:id/estado", idItem, next, idEmpresa, idSucursal)
                Toast.makeText(context, "Estado → $next", Toast.LENGTH_SHORT).show()
                // The reload follows only a status change that did not throw, so a failed change
                // leaves the list states as they were.
                reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
            } catch (e: Exception) {
                Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show()
            }
        }
    }
}
