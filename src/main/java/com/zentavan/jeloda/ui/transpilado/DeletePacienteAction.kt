/*
 * Deletes a patient through the API and refreshes the list afterwards. Only when the delete call
 * returns without throwing does it show a short confirmation, clear the pending delete target and
 * reload page 1 with the current filter, order, search and date states. Any other exception shows
 * its message, or a fallback text, in a long toast. The delete target stays set in that case.
 */
package com.zentavan.jeloda.ui.transpilado

import android.widget.Toast
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete

suspend fun deletePacienteAction(api: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: android.content.Context, deleteTargetItem: androidx.compose.runtime.MutableState<JsonObject?>, scope: kotlinx.coroutines.CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMore: androidx.compose.runtime.MutableState<Boolean>, isLoading: androidx.compose.runtime.MutableState<Boolean>, ordenLista: androidx.compose.runtime.MutableState<String>, fechaDesde: androidx.compose.runtime.MutableState<String>, fechaHasta: androidx.compose.runtime.MutableState<String>, search: androidx.compose.runtime.MutableState<String>, filtroEstado: androidx.compose.runtime.MutableState<String>, rawPayload: androidx.compose.runtime.MutableState<JsonObject?>, currentPage: androidx.compose.runtime.MutableIntState, totalPages: androidx.compose.runtime.MutableIntState, itemsList: androidx.compose.runtime.MutableState<List<JsonObject>>, totalRecords: androidx.compose.runtime.MutableIntState, kpisObj: androidx.compose.runtime.MutableState<JsonObject?>) {
    try {
        delete(api, "veterinaria/pacientes/delete", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        deleteTargetItem.value = null
        // Reloading from page 1 passes every list state holder through, so the reload reads the
        // same filters the user had applied.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Cancellation is rethrown so a cancelled scope stops the coroutine instead of showing an
        // error toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, (e.message ?: "No se pudo eliminar"), Toast.LENGTH_LONG).show()
    }
}
