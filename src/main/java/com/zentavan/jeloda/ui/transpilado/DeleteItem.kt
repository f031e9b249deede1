/*
 * Deletes one record through the delete helper under a fixed base path, sending the company id as
 * a parameter. On success it shows a short toast, clears the pending target and passes all list
 * state to reloadData for page 1. Any failure other than cancellation only shows a long toast, so
 * the target stays set.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete

/**
 * Must run inside a coroutine. The state holders are used only to be passed unchanged to
 * reloadData, except deleteTargetItemDelegate, which is cleared here.
 */
suspend fun deleteItem(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: Context,
    deleteTargetItemDelegate: androidx.compose.runtime.MutableState<JsonObject?>,
    scope: kotlinx.coroutines.CoroutineScope,
    idSucursal: Long,
    isReportArchetype: Boolean,
    isLoadingMoreDelegate: androidx.compose.runtime.MutableState<Boolean>,
    isLoadingDelegate: androidx.compose.runtime.MutableState<Boolean>,
    ordenListaDelegate: androidx.compose.runtime.MutableState<String>,
    fechaDesdeDelegate: androidx.compose.runtime.MutableState<String>,
    fechaHastaDelegate: androidx.compose.runtime.MutableState<String>,
    searchDelegate: androidx.compose.runtime.MutableState<String>,
    filtroEstadoDelegate: androidx.compose.runtime.MutableState<String>,
    rawPayloadDelegate: androidx.compose.runtime.MutableState<JsonObject>,
    currentPageDelegate: androidx.compose.runtime.MutableIntState,
    totalPagesDelegate: androidx.compose.runtime.MutableIntState,
    itemsListDelegate: androidx.compose.runtime.MutableState<List<JsonObject>>,
    totalRecordsDelegate: androidx.compose.runtime.MutableIntState,
    kpisObjDelegate: androidx.compose.runtime.MutableState<JsonObject>
) {
    // Errors from delete and from the reload end up in the same catch. A reload failure therefore
    // shows an error toast even though the record was already deleted.
    try {
        delete(
            api = api,
            baseUrl = "tecnologia/reparaciones",
            id = delId,
            params = mapOf("id_empresa" to idEmpresa.toString())
        )
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // This runs only after delete returns without throwing. If the delete fails, the target
        // keeps its item.
        deleteTargetItemDelegate.value = null
        // Reload the first page, replacing the current list.
        reloadData(
            scope = scope,
            idEmpresa = idEmpresa,
            idSucursal = idSucursal,
            isReportArchetype = isReportArchetype,
            api = api,
            isLoadingMore = isLoadingMoreDelegate,
            isLoading = isLoadingDelegate,
            ordenLista = ordenListaDelegate,
            fechaDesde = fechaDesdeDelegate,
            fechaHasta = fechaHastaDelegate,
            search = searchDelegate,
            filtroEstado = filtroEstadoDelegate,
            rawPayload = rawPayloadDelegate,
            currentPage = currentPageDelegate,
            totalPages = totalPagesDelegate,
            itemsList = itemsListDelegate,
            totalRecords = totalRecordsDelegate,
            kpisObj = kpisObjDelegate,
            page = 1,
            append = false
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still stops as cancelled instead of being
        // shown as a failed deletion.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // If the exception has a null message, the fixed fallback text is shown instead.
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
