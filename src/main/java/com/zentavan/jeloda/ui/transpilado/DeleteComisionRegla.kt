/*
 * Sends a delete request for one commission rule through the generated API helper, then resets
 * screen state and refetches the list. Most of the parameters are list state holders that this
 * function only passes on to reloadData.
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

// Deletes the rule, clears the pending delete target and reloads the first page.
internal suspend fun deleteComisionRegla(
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
        // If delete throws, control goes straight to the catch block, so the success toast, the
        // target clearing and the reload are all skipped.
        delete(api, "barberia/comisiones/reglas", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // Cleared only after a successful delete; on failure the target keeps its value.
        deleteTargetItem.value = null
        // Passes every state holder through unchanged and requests page 1, so the list restarts
        // from its first page.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation propagates instead of being shown as a failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // Shows the exception message, or the fixed fallback when the message is null, as a long
        // toast.
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
