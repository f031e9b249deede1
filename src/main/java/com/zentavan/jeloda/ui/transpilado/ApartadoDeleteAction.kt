/*
 * Deletes one apartado record through the generated API service. On success it shows a
 * confirmation toast, clears the pending delete target and reloads the listing. Any failure other
 * than cancellation is reported in a toast instead.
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

internal suspend fun deleteApartadoAction(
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
        // Only id_empresa is sent as an extra parameter. If this call throws, none of the
        // following steps run, so deleteTargetItem keeps its value.
        api.delete("", delId, mapOf("id_empresa" to "$idEmpresa"))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        deleteTargetItem.value = null
        // Runs only after a successful delete. It passes page 1 together with the screen's shared
        // filter, paging and list states to reloadData, so the list can reflect the removal.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Cancellation is rethrown so the caller's coroutine still stops when cancelled, instead
        // of showing an error toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
