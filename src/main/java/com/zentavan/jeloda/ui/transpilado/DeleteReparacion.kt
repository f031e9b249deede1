/*
 * Deletes one repair record, scoped by company id, and then refreshes the list screen from the
 * Compose state the caller passes in. On success it shows a short toast, clears the pending delete
 * target and calls reloadData with the caller's filters, paging and result holders. On failure it
 * shows the error message in a long toast.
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

suspend fun deleteReparacion(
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
        // The record id is passed directly, while the company id travels in a string map, so
        // idEmpresa 7 is sent as "7".
        delete(
            api,
            "tecnologia/reparaciones",
            delId,
            mapOf("id_empresa" to idEmpresa.toString())
        )
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // The target is cleared only after delete returns, so it stays set if the call throws.
        deleteTargetItem.value = null

        // Recargar datos.

        reloadData(
            scope,
            idEmpresa,
            idSucursal,
            isReportArchetype,
            api,
            isLoadingMore,
            isLoading,
            ordenLista,
            fechaDesde,
            fechaHasta,
            search,
            filtroEstado,
            rawPayload,
            currentPage,
            totalPages,
            itemsList,
            totalRecords,
            kpisObj,
            1,
            false
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of reporting a failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // A failure inside reloadData also lands here, so its message shows even though the delete
        // already succeeded.
        Toast.makeText(
            context,
            e.message ?: "No se pudo eliminar",
            Toast.LENGTH_LONG
        ).show()
    }
}
