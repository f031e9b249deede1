/*
 * Deletes a card record through the service, then clears the pending delete selection and hands
 * the screen's list state holders to reloadData. A failure shows a toast instead of propagating,
 * except coroutine cancellation.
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

/** Deletes the card, clears the pending delete target and reloads the first page. */
suspend fun deleteTarjetaAndReload(
    service: ModuloGeneradoApiService,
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
    kpisObj: MutableState<JsonObject?>,
) {
    // A failing delete skips everything after it, so the pending selection and the list state stay
    // as they were.
    try {
        // delId is appended to the path; the company id goes alongside in the map.
        service.delete("barberia/tarjetas", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        setDeleteTargetItem(deleteTargetItem, null)
        // Every list state holder is passed through so reloadData can update them in place. The
        // final arguments are 1 and false.
        reloadData(
            scope,
            idEmpresa,
            idSucursal,
            isReportArchetype,
            service,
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
            false,
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops when its scope is
        // cancelled. Catching it here would show an error toast and let the coroutine carry on.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // A null message falls back to the fixed text. Errors use the long toast duration, while
        // success uses the short one.
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
