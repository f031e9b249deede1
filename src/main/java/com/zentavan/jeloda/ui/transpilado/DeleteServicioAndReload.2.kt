/*
 * Deletes one service record through the API and shows a toast with the outcome. On success it
 * clears the pending delete target and reloads the list and KPI state from page one.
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

suspend fun deleteServicioAndReload(api: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: Context, deleteTargetItem: MutableState<JsonObject?>, scope: CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>) {
  try {
    // The company id is sent as a string parameter alongside the record id.
    val deleteIdParam = mapOf("id_empresa" to idEmpresa.toString())
    api.delete("taller/servicios/delete", delId, deleteIdParam)
    Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
    // This runs only after the delete call returns, so a failed delete leaves the target set.
    deleteTargetItem.value = null
    // Reloads from page 1 so the list no longer shows the deleted row.
    reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
  } catch (e: Exception) {
    // Exceptions thrown by the delete or the reload call end up here; a fixed text is used when
    // the exception has no message.
    Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
  }
}
