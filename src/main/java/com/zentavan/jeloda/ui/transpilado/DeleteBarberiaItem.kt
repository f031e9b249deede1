/*
 * Deletes one record through the API, then informs the user and refreshes the list. On success it
 * shows a short toast, clears the pending delete target and reloads from page one using the shared
 * filter, paging and list states. On failure it shows a long toast with the error and leaves the
 * target set.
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

suspend fun deleteBarberiaItem(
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
        // The company id goes as the id_empresa parameter; if this throws, the toast, clearing and
        // reload are all skipped.
        delete(api, "", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        deleteTargetItem.value = null
        // Reload starting again from the first page
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Cancellation is rethrown so a cancelled scope ends here instead of showing an error
        // toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
