/*
 * Deletes one vehicle through the API and then refreshes the list screen's state. The class holds
 * the Compose state holders of that screen and passes them all to reloadData after a successful
 * delete. On failure it shows the error in a toast, and the list state is left as it was.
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

class DeleteVehiculoAction(
    private val api: ModuloGeneradoApiService, private val delId: Long, private val idEmpresa: Long, private val context: Context, private val deleteTargetItem: MutableState<JsonObject?>, private val scope: CoroutineScope, private val idSucursal: Long, private val isReportArchetype: Boolean, private val isLoadingMore: MutableState<Boolean>, private val isLoading: MutableState<Boolean>, private val ordenLista: MutableState<String>, private val fechaDesde: MutableState<String>, private val fechaHasta: MutableState<String>, private val search: MutableState<String>, private val filtroEstado: MutableState<String>, private val rawPayload: MutableState<JsonObject?>, private val currentPage: MutableIntState, private val totalPages: MutableIntState, private val itemsList: MutableState<List<JsonObject>>, private val totalRecords: MutableIntState, private val kpisObj: MutableState<JsonObject?>
) {
/**
 * Must run in a coroutine because it suspends. The steps run in order: delete, toast, clear the
 * target, reload. An exception at any step skips the steps after it.
 */
suspend operator fun invoke() {
    try {
        // delId goes into the path, and id_empresa is sent in the map as a string.
        api.delete("taller/vehiculos", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // The target is cleared only after the delete succeeds, so it stays set when the request
        // fails.
        deleteTargetItem.value = null
        // Reload from the first page, replacing the current list
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
    } catch (e: Exception) {
        // Rethrowing cancellation lets the coroutine stop normally instead of being reported as a
        // failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // Falls back to a fixed message when the exception has none.
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
}
