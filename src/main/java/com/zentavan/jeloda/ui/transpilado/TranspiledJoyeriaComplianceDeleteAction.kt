/*
 * Deletes one compliance record through the generated API, scoped by company id, and then
 * refreshes the shared list state. On success it shows a short confirmation toast, clears the
 * pending delete target and reloads the list. The reload keeps the current order, dates, search
 * and status filter.
 */
package com.zentavan.jeloda.ui.transpilado

import android.widget.Toast

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete

/**
 * delId is the record to remove. Every other state is handed unchanged to reloadData, together
 * with scope.
 */
internal suspend fun transpiledJoyeriaComplianceDeleteAction(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: android.content.Context,
    deleteTargetItem: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>,
    scope: kotlinx.coroutines.CoroutineScope,
    idSucursal: Long,
    isReportArchetype: Boolean,
    isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    ordenLista: androidx.compose.runtime.MutableState<String>,
    fechaDesde: androidx.compose.runtime.MutableState<String>,
    fechaHasta: androidx.compose.runtime.MutableState<String>,
    search: androidx.compose.runtime.MutableState<String>,
    filtroEstado: androidx.compose.runtime.MutableState<String>,
    rawPayload: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>,
    currentPage: androidx.compose.runtime.MutableIntState,
    totalPages: androidx.compose.runtime.MutableIntState,
    itemsList: androidx.compose.runtime.MutableState<List<com.google.gson.JsonObject>>,
    totalRecords: androidx.compose.runtime.MutableIntState,
    kpisObj: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>
) {
    // Cualquier fallo, al eliminar o al recargar, se informa con un toast largo
    try {
        delete(
            api = api,
            baseUrl = "",
            id = delId,
            params = mapOf("id_empresa" to idEmpresa.toString())
        )
        // The toast is shown as soon as delete returns and before the reload, so the user sees the
        // confirmation even if the refresh later fails.
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // The target is cleared only after a successful delete. When delete throws, the target
        // stays set, so the same record can be tried again.
        deleteTargetItem.value = null
        // page = 1 with append = false requests the first page with appending turned off. The
        // refresh starts paging over instead of extending the list already shown.
        reloadData(
            scope = scope,
            idEmpresa = idEmpresa,
            idSucursal = idSucursal,
            isReportArchetype = isReportArchetype,
            api = api,
            isLoadingMore = isLoadingMore,
            isLoading = isLoading,
            ordenLista = ordenLista,
            fechaDesde = fechaDesde,
            fechaHasta = fechaHasta,
            search = search,
            filtroEstado = filtroEstado,
            rawPayload = rawPayload,
            currentPage = currentPage,
            totalPages = totalPages,
            itemsList = itemsList,
            totalRecords = totalRecords,
            kpisObj = kpisObj,
            page = 1,
            append = false
        )
    } catch (it: Exception) {
        // Cancellation is rethrown so that cancelling the coroutine ends it normally instead of
        // being reported as a delete error.
        if (it is kotlinx.coroutines.CancellationException) throw it
        // An exception without a message falls back to "No se pudo eliminar". If the reload fails
        // after a successful delete, this long toast follows the success toast.
        Toast.makeText(context, it.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
