/*
 * Deletes one record through the API, then shows a success toast, clears deleteTargetItem and
 * reloads the list, passing the list, filter and paging state straight through to reloadData.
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

suspend fun deleteItemCoroutine(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: Context,
    deleteTargetItem: MutableState<JsonObject?>,
    scope: CoroutineScope,
    idSucursal: Long,
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>
) {
    try {
        // Any exception from the delete skips every later step, so deleteTargetItem stays set and
        // the list is not reloaded.
        delete(api, "", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        deleteTargetItem.value = null
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of showing an error toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // Falls back to a fixed message when the exception carries none, and uses LENGTH_LONG for
        // errors.
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
