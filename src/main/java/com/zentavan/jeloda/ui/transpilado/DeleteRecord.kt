/*
 * Deletes one record through the generated API service. On success it shows a toast, clears the
 * pending delete target and hands reloadData the caller's list, paging, filter and KPI states. Any
 * failure other than cancellation ends in an error toast instead.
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

suspend fun deleteRecord(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: Context,
    deleteTargetItemState: MutableState<JsonObject?>,
    scope: CoroutineScope,
    idSucursal: Long,
    isReportArchetype: Boolean,
    isLoadingMoreState: MutableState<Boolean>,
    isLoadingState: MutableState<Boolean>,
    ordenListaState: MutableState<String>,
    fechaDesdeState: MutableState<String>,
    fechaHastaState: MutableState<String>,
    searchState: MutableState<String>,
    filtroEstadoState: MutableState<String>,
    rawPayloadState: MutableState<JsonObject?>,
    currentPageState: MutableIntState,
    totalPagesState: MutableIntState,
    itemsListState: MutableState<List<JsonObject>>,
    totalRecordsState: MutableIntState,
    kpisObjState: MutableState<JsonObject?>
) {
    try {
        // The company id is sent as a string parameter alongside the record id.
        val params = mapOf("id_empresa" to idEmpresa.toString())
        // If this call throws, the success toast, the clearing of the target and the reload below
        // are all skipped.
        delete(api, "", delId, params)
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // This is cleared only after a successful delete, so a failed delete leaves the target
        // item set.
        deleteTargetItemState.value = null
        reloadData(
            scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMoreState,
            isLoadingState, ordenListaState, fechaDesdeState, fechaHastaState,
            searchState, filtroEstadoState, rawPayloadState, currentPageState,
            totalPagesState, itemsListState, totalRecordsState, kpisObjState,
            1, false
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops normally instead of being reported to
        // the user as a delete failure.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
