/*
 * Deletes a desposte record through the generic delete helper, scoped by company id. On success it
 * shows a toast and reloads the list from page one using the screen's shared Compose state
 * holders. On failure it shows the error message instead, and coroutine cancellation is passed on.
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

suspend fun deleteDespostesItem(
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
        delete(api, "", delId, mapOf("id_empresa" to "$idEmpresa"))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // The target is cleared only after delete returns, so on failure the item stays selected.
        deleteTargetItem.value = null
        // Reloading with page 1 and append false replaces the list rather than adding to it, so
        // the removed row disappears and the paging and KPI state is refreshed.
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
            page = 1,
            currentPage = currentPage,
            totalPages = totalPages,
            itemsList = itemsList,
            totalRecords = totalRecords,
            kpisObj = kpisObj,
            append = false

        )
    } catch (e: Exception) {
        // Cancellation must propagate so the calling coroutine stops; catching it here would
        // report it as a failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(
            context,
            e.message ?: "No se pudo eliminar",
            Toast.LENGTH_LONG
        ).show()
    }
}
