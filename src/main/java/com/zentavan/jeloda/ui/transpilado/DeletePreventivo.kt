/*
 * Deletes one record through the generated API's delete helper and, on success, reloads the
 * listing from its first page. Most parameters are list state holders that this function never
 * touches itself; they pass straight through to reloadData, which refills items, paging counters,
 * totals and KPIs. All steps run in order inside one try, so a failed delete skips the toast, the
 * clearing of the target and the reload.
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

internal suspend fun deletePreventivo(
    api            : ModuloGeneradoApiService,
    delId          : Long,
    idEmpresa      : Long,
    context        : Context,
    deleteTargetItem: MutableState<JsonObject?>,
    scope          : CoroutineScope,
    idSucursal     : Long,
    isReportArchetype: Boolean,
    isLoadingMore  : MutableState<Boolean>,
    isLoading      : MutableState<Boolean>,
    ordenLista     : MutableState<String>,
    fechaDesde     : MutableState<String>,
    fechaHasta     : MutableState<String>,
    search         : MutableState<String>,
    filtroEstado     : MutableState<String>,
    rawPayload     : MutableState<JsonObject?>,
    currentPage    : MutableIntState,
    totalPages     : MutableIntState,
    itemsList      : MutableState<List<JsonObject>>,
    totalRecords   : MutableIntState,
    kpisObj        : MutableState<JsonObject?>,
) {
    try {
        // Only the company id goes out as a query parameter; the branch id is used just for the
        // reload.
        val params = mapOf("id_empresa" to idEmpresa.toString())
        delete(api, "veterinaria/preventivos/delete", delId.toLong(), params)
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // The target is cleared only after the delete call returns without throwing; on failure it
        // keeps its value.
        deleteTargetItem.value = null
        // Recarga desde la primera página, reemplazando la lista
        reloadData(
            scope            = scope,
            idEmpresa        = idEmpresa,
            idSucursal       = idSucursal,
            isReportArchetype = isReportArchetype,
            api              = api,
            isLoadingMore    = isLoadingMore,
            isLoading        = isLoading,
            ordenLista       = ordenLista,
            fechaDesde       = fechaDesde,
            fechaHasta       = fechaHasta,
            search           = search,
            filtroEstado       = filtroEstado,
            rawPayload       = rawPayload,
            currentPage      = currentPage,
            totalPages       = totalPages,
            itemsList        = itemsList,
            totalRecords     = totalRecords,
            kpisObj          = kpisObj,
            page             = 1,
            append           = false,
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops normally instead of being shown as a
        // failed delete; other errors show their message, or a fixed fallback when it is null.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
