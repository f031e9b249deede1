/*
 * Sends a delete request for one record of the taller/recordatorios endpoint, scoped by company
 * id, and reports the outcome with a toast. On success it calls reloadData with every list,
 * filter, paging and KPI state passed straight through, so the list is fetched again from page 1.
 * Any failure other than coroutine cancellation ends in a long toast, and no state is changed.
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

internal suspend fun deleteReminder(api: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: Context, deleteTargetItemState: MutableState<JsonObject?>, scope: CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMoreState: MutableState<Boolean>, isLoadingState: MutableState<Boolean>, ordenListaState: MutableState<String>, fechaDesdeState: MutableState<String>, fechaHastaState: MutableState<String>, searchState: MutableState<String>, filtroEstadoState: MutableState<String>, rawPayloadState: MutableState<JsonObject?>, currentPageState: MutableIntState, totalPagesState: MutableIntState, itemsListState: MutableState<List<JsonObject>>, totalRecordsState: MutableIntState, kpisObjState: MutableState<JsonObject?>) {
    try {
        // The company id goes in as a string map entry, so idEmpresa is converted with toString.
        delete(api, "taller/recordatorios", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // Clear the pending delete target and reload from the first page
        setDeleteTargetItem(deleteTargetItemState, null)
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMoreState, isLoadingState, ordenListaState, fechaDesdeState, fechaHastaState, searchState, filtroEstadoState, rawPayloadState, currentPageState, totalPagesState, itemsListState, totalRecordsState, kpisObjState, 1, false)
    } catch(e: Exception) {
        // Cancellation is rethrown so the enclosing coroutine stops normally instead of being
        // reported to the user as a failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
