/*
 * Deletes one record through the API. On success it clears the pending delete target and triggers
 * a list reload using the shared Compose state holders. On failure it shows the error message in a
 * toast instead.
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

// EVENTO try/catch de eliminación: borra el item y recarga la primera página
suspend fun deleteTranspiledItem(api: ModuloGeneradoApiService, delId: Long, context: Context, idEmpresa: Long, idSucursal: Long, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>, deleteTargetItem: MutableState<JsonObject?>, scope: CoroutineScope) {
    // A failure from either the delete or the reload call lands in the catch, except coroutine
    // cancellation, which is rethrown so the calling scope still stops.
    try {
        delete(api, "", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // deleteTargetItem is cleared only after the server accepted the delete, so a failed
        // delete leaves the target set.
        deleteTargetItem.value = null; reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) { if (e is kotlinx.coroutines.CancellationException) throw e; Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show() }
}
