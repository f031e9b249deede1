/*
 * Deletes one record by id through the generated API service, scoped to the current company, then
 * clears the pending delete target and reloads the list. run is a suspend function, so it must be
 * called from a coroutine. The list, filter, paging and KPI state all live in Compose state
 * holders passed in from the screen, and the whole set is handed to reloadData so the screen
 * refreshes after a deletion. Failures become a long toast instead of propagating, except
 * coroutine cancellation.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete

import kotlinx.coroutines.CoroutineScope

internal class DeleteTemplateAction(
    private val api: ModuloGeneradoApiService,
    private val delId: Long,
    private val idEmpresa: Long,
    private val context: android.content.Context,
    private val deleteTargetItem: MutableState<JsonObject?>,
    private val scope: CoroutineScope,
    private val idSucursal: Long,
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
    private val kpisObj: MutableState<JsonObject?>,
) {
    suspend fun run() {
            try {
                delete(api, "", delId, mapOf("id_empresa" to idEmpresa.toString()))
                android.widget.Toast.makeText(context, "Eliminado exitosamente", android.widget.Toast.LENGTH_SHORT).show()
                // The target is cleared only after the delete call returns, so when it throws,
                // deleteTargetItem still holds the item.
                deleteTargetItem.value = null
                reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
            } catch (ex: Exception) {
                // Cancellation is rethrown so that cancelling the scope still stops the coroutine
                // instead of showing up as an error toast.
                if (ex is kotlinx.coroutines.CancellationException) throw ex
                // The exception's own message is shown when present, with a fixed fallback text
                // when it is null.
                android.widget.Toast.makeText(context, ex.message ?: "No se pudo eliminar", android.widget.Toast.LENGTH_LONG).show()
            }
    }
}
