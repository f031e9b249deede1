/*
 * Deletes one consentimiento record by id and then refreshes the shared list state. It is a
 * suspend function, so it must be called from a coroutine. On success it clears deleteTargetItem
 * and reloads page 1. On failure it only shows a toast.
 */
package com.zentavan.jeloda.ui.transpilado

import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete
import kotlinx.coroutines.CoroutineScope

// Acción eliminar
suspend fun TranspiledVeterinariaConsentimientosDelete(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: android.content.Context,
    deleteTargetItem: androidx.compose.runtime.MutableState<JsonObject?>,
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
        // If this throws, the lines below don't run, so deleteTargetItem stays set and the list is
        // not reloaded.
        delete(api, "veterinaria/consentimientos/delete", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // The target is cleared only after the server delete has returned without error.
        deleteTargetItem.value = null
        // If the reload throws, the success toast has already been shown, and the error toast
        // follows it.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, page=1, append=false)
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled scope stops, instead of being reported as a
        // failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
