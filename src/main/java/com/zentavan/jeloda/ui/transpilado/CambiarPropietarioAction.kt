/*
 * Wraps a row action as a no-argument callback. Invoking it builds a vehicle-specific URL from the
 * row's id, posts a request in the captured scope, shows the result in a toast and reloads the
 * list through reloadData with the stored state holders. Each instance keeps its row and all state
 * references from construction, so every row needs its own instance.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CambiarPropietarioAction(private val item: JsonObject, private val scope: CoroutineScope, private val api: ModuloGeneradoApiService, private val context: Context, private val idEmpresa: Long, private val idSucursal: Long, private val isReportArchetype: Boolean, private val isLoadingMore: MutableState<Boolean>, private val isLoading: MutableState<Boolean>, private val ordenLista: MutableState<String>, private val fechaDesde: MutableState<String>, private val fechaHasta: MutableState<String>, private val search: MutableState<String>, private val filtroEstado: MutableState<String>, private val rawPayload: MutableState<JsonObject?>, private val currentPage: MutableIntState, private val totalPages: MutableIntState, private val itemsList: MutableState<List<JsonObject>>, private val totalRecords: MutableIntState, private val kpisObj: MutableState<JsonObject?>) : () -> Unit {
  override fun invoke() {
    val rowId = longOrNull(item, "id")
    // When longOrNull yields no id, invoke returns silently, with no request, no toast and no
    // reload.
    if (rowId != null) {
      // For id 42 the target becomes taller/vehiculos/42/cambiar-propietario.
      val targetUrl = "taller/vehiculos/:id/cambiar-propietario".replace(":id", rowId.toString())
      // The request runs in the captured scope, so invoke returns before the request finishes.
      scope.launch {
        try {
          val action_payload = JsonObject().apply { addProperty("id_empresa", idEmpresa); addProperty("id_sucursal", idSucursal) }
          api.create(targetUrl, action_payload)
          Toast.makeText(context, "Cambiar Propietario ejecutado", Toast.LENGTH_SHORT).show()
          reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
        } catch (e: Exception) {
          // Errors from create or reloadData end here in a long toast, which uses the exception
          // message when it has one.
          Toast.makeText(context, e.message ?: "Error en Cambiar Propietario", Toast.LENGTH_LONG).show()
        }
      }
    }
  }
}
