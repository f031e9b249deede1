/*
 * Sends an update request to the given URL, shows the outcome in a toast and, on success, passes
 * every list, filter, paging and KPI state holder to reloadData. The caller chooses the endpoint
 * and must call this from a coroutine, because it suspends.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun actualizarKm(api: ModuloGeneradoApiService, targetUrl: String, context: Context, idEmpresa: Long, idSucursal: Long, scope: CoroutineScope, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>) {
  try {
    // The body carries only the company and branch ids; none of the state holders' values are
    // sent.
    val action_payload = JsonObject().apply { addProperty("id_empresa", idEmpresa); addProperty("id_sucursal", idSucursal) }
    api.create(targetUrl, action_payload)
    Toast.makeText(context, "Actualizar Km ejecutado", Toast.LENGTH_SHORT).show()
    // This runs after the success toast, so if reloadData throws, the user sees the success
    // message and then the error toast.
    reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
  } catch (e: Exception) {
    // Any Exception from create or reloadData ends here; a null message falls back to the fixed
    // text.
    Toast.makeText(context, e.message ?: "Error en Actualizar Km", Toast.LENGTH_LONG).show()
  }
}
