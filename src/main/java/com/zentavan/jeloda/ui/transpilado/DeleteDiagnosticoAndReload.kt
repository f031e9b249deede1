/*
 * A suspending helper sends a delete request and then refreshes the list through reloadData. All
 * screen state comes in as Compose state holders and is passed on unchanged. Steps run in order,
 * so the delete target is cleared only after the server call returns without throwing.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete

import kotlinx.coroutines.CoroutineScope

// Deletes the diagnostic on the server, clears the pending delete target and reloads the first page.
suspend fun deleteDiagnosticoAndReload(api: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: Context, deleteTargetItem: MutableState<JsonObject?>, scope: CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>) {
    // The company id goes as a decimal string, so 42 becomes "42". page = 1 and append = false
    // reload the list from the start instead of adding to loaded items. CancellationException is
    // rethrown so cancellation still propagates. Any other failure shows a long toast with its
    // message or a fallback text.
    try { delete(api, "tecnologia/diagnosticos", delId, mapOf("id_empresa" to "$idEmpresa")); Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show(); deleteTargetItem.value = null; reloadData(scope = scope, idEmpresa = idEmpresa, idSucursal = idSucursal, isReportArchetype = isReportArchetype, api = api, isLoadingMore = isLoadingMore, isLoading = isLoading, ordenLista = ordenLista, fechaDesde = fechaDesde, fechaHasta = fechaHasta, search = search, filtroEstado = filtroEstado, rawPayload = rawPayload, currentPage = currentPage, totalPages = totalPages, itemsList = itemsList, totalRecords = totalRecords, kpisObj = kpisObj, page = 1, append = false) } catch (e: Exception) { if (e is kotlinx.coroutines.CancellationException) throw e; Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show() }
}
