/*
 * Deletes the item with delId through the hospitalizacion delete endpoint and then reloads the
 * list. On success it shows a short toast, clears deleteTargetItem and calls reloadData with all
 * the list state holders. On failure it shows a long toast instead.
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

suspend fun deleteHospitalizacion(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    deleteTargetItem: MutableState<JsonObject?>,
    scope: CoroutineScope,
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
    // Cancellation is rethrown so the coroutine still stops. Any other exception becomes a long
    // toast, with "No se pudo eliminar" used when the exception has no message.
    try {
        // Only id_empresa is sent as an extra parameter; idSucursal is used only by the reload
        // below.
        api.delete("veterinaria/hospitalizacion/delete", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // This runs only after the delete returns without throwing, so a failed delete leaves the
        // target set.
        deleteTargetItem.value = null
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) { if (e is kotlinx.coroutines.CancellationException) throw e; Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show() }
}
