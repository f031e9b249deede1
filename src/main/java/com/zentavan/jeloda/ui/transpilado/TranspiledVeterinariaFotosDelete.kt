/*
 * Deletes one photo record on the server, then refreshes the shared list and reports the outcome
 * with a Toast.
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

internal suspend fun transpiledVeterinariaFotosDelete(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    id: Long,
    context: Context,
    scope: CoroutineScope,
    idSucursal: Long,
    isReportArchetype: Boolean,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    totalRecords: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    kpisObj: MutableState<JsonObject?>,
    rawPayload: MutableState<JsonObject?>,
    deleteTargetItem: MutableState<JsonObject?>,
) {
    try {
        // Sends the delete for the given id, scoped by id_empresa. If this throws, the toast, the
        // clearing and the reload below are all skipped.
        delete(api, "veterinaria/fotos/delete", id, mapOf("id_empresa" to "$idEmpresa"))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // This is cleared only after the server call succeeds, so a failed delete keeps the target
        // item set.
        deleteTargetItem.value = null
        // Reloads from page 1 with the current search, filter, order and date range. An exception
        // thrown by the reload is also caught below.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops normally instead of showing an error
        // toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // Falls back to a fixed text when the exception has no message.
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
