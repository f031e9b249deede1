/*
 * Removes one recordatorio through the shared delete helper, then refreshes the list it was shown
 * in. On success it shows a short toast, sets deleteTargetItem to null and calls reloadData for
 * page 1. It hands reloadData every piece of list state, so paging, filters, totals and KPIs are
 * rebuilt together. On failure all that state is left as it was and only a long toast appears,
 * using the error message or a fixed fallback text.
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
 * Deletes a recordatorio, then clears the delete target and reloads the first page.
 */
internal class RecordatorioDeleteAction(
    val api: ModuloGeneradoApiService,
    val delId: Long,
    val idEmpresa: Long,
    val context: Context,
    val deleteTargetItem: MutableState<JsonObject?>,
    val scope: CoroutineScope,
    val idSucursal: Long,
    val isReportArchetype: Boolean,
    val isLoadingMore: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val ordenLista: MutableState<String>,
    val fechaDesde: MutableState<String>,
    val fechaHasta: MutableState<String>,
    val search: MutableState<String>,
    val filtroEstado: MutableState<String>,
    val rawPayload: MutableState<JsonObject?>,
    val currentPage: MutableIntState,
    val totalPages: MutableIntState,
    val itemsList: MutableState<List<JsonObject>>,
    val totalRecords: MutableIntState,
    val kpisObj: MutableState<JsonObject?>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The receiver scope is not used; the reload is launched with the scope given to the
     * constructor instead.
     */
    override suspend fun invoke(receiver: CoroutineScope) {
        try {
            delete(api, "veterinaria/recordatorios/delete", delId, mapOf("id_empresa" to idEmpresa.toString()))
            Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show(); deleteTargetItem.value = null; reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
        } catch (err: Exception) {
            // Cancellation is rethrown so the coroutine stops normally instead of being reported
            // as a failed delete.
            if (err is kotlinx.coroutines.CancellationException) throw err
            Toast.makeText(context, err.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
        }
    }
}
