/*
 * Deletes one service record through the shared delete helper, scoped by company id. If the call
 * succeeds it shows a confirmation toast, clears the pending delete target and calls reloadData
 * with all list, filter, paging and KPI states; any other failure is shown as a toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete
import kotlinx.coroutines.CoroutineScope

suspend fun deleteServicio(service: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: Context, deleteTargetItem: MutableState<JsonObject?>, scope: CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: androidx.compose.runtime.MutableIntState, totalPages: androidx.compose.runtime.MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: androidx.compose.runtime.MutableIntState, kpisObj: MutableState<JsonObject?>) {
    try {
        // The company id travels as a string-valued parameter alongside the numeric record id.
        val params = mapOf("id_empresa" to "$idEmpresa")
        delete(service, "spa/servicios/delete", delId, params)
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // The target is cleared only after delete returns without throwing, so a failed delete
        // leaves the item still selected.
        deleteTargetItem.value = null
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, service, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (ex: Exception) {
        // Cancellation is rethrown so a cancelled coroutine stops rather than reporting an error
        // toast.
        if (ex is kotlinx.coroutines.CancellationException) throw ex
        Toast.makeText(context, ex.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
