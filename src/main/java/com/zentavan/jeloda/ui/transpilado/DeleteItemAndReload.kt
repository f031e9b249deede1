/*
 * Deletes one record through the API, reports the outcome with toasts, clears the pending delete
 * target and then calls reloadData to refetch the list using the current filters, ordering and
 * paging state. The delete and the reload sit in separate try blocks, so a failed delete returns
 * before anything is cleared or reloaded.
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

/**
 * All the MutableState arguments except deleteTargetItem are passed straight through to
 * reloadData; this function writes only deleteTargetItem itself.
 */
internal suspend fun deleteItemAndReload(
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
    filtroEstado: MutableState<String?>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>
) {
    try {
        delete(api, "", delId, mapOf("id_empresa" to idEmpresa.toString()))
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown rather than shown as an error, so a cancelled scope
        // stops here without a toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
        // Returning early leaves deleteTargetItem set, so the caller's confirmation state still
        // points at the item whose deletion failed.
        return
    }
    try {
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        deleteTargetItem.value = null
        // Reload from the first page after deleting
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
            1,
            false
        )
    } catch (e: Exception) {
        // Errors raised by reloadData end up here, and cancellation is again rethrown.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
