/*
 * Deletes one inspection record through the generated API, then reports the outcome with a toast.
 * On success it clears the pending delete target and calls reloadData with all the shared list,
 * filter, paging and KPI state, so the screen refreshes. On failure nothing is cleared or
 * reloaded.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

// Borrando inspección
suspend fun deleteTallerInspeccion(api: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: Context, deleteTargetItem: MutableState<JsonObject?>, scope: CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>) {
    try {
        val id = delId 
        // Only the company id is sent as a parameter; the branch id is used just for the reload
        // below.
        com.zentavan.jeloda.ui.generado.delete(api, "", id, mapOf( "id_empresa" to idEmpresa.toString()))
        android.widget.Toast.makeText(context, "Eliminado exitosamente", android.widget.Toast.LENGTH_SHORT).show()
        // This is reached only if the delete did not throw, so a failed delete leaves the target
        // set.
        deleteTargetItem.value = null
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Rethrowing cancellation lets the coroutine stop normally instead of showing an error
        // toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        android.widget.Toast.makeText(context, e.message ?: "No se pudo eliminar", android.widget.Toast.LENGTH_LONG).show()
    }
}
