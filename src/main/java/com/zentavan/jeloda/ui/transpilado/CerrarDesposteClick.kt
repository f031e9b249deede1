/*
 * Works as a click action that closes one desposte row. Invoking it takes the row's numeric "id",
 * builds the "cerrar" path from it and launches a coroutine that passes the company and branch ids
 * to that path through api.create. After a call that doesn't throw, it confirms with a short toast
 * and hands reloadData the scope, api and all the screen's list, filter, paging and KPI states. If
 * anything throws, a long toast shows the error.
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

class CerrarDesposteClick(private val item: JsonObject, private val scope: CoroutineScope, private val api: ModuloGeneradoApiService, private val context: Context, private val idEmpresa: Long, private val idSucursal: Long, private val isReportArchetype: Boolean, private val isLoadingMoreState: MutableState<Boolean>, private val isLoadingState: MutableState<Boolean>, private val ordenListaState: MutableState<String>, private val fechaDesdeState: MutableState<String>, private val fechaHastaState: MutableState<String>, private val searchState: MutableState<String>, private val filtroEstadoState: MutableState<String>, private val rawPayloadState: MutableState<JsonObject?>, private val currentPageState: MutableIntState, private val totalPagesState: MutableIntState, private val itemsListState: MutableState<List<JsonObject>>, private val totalRecordsState: MutableIntState, private val kpisObjState: MutableState<JsonObject?>) : () -> Unit {
  override fun invoke() {
    // Returns before launching anything when the row has no usable "id".
    val idItem = longOrNull(item, "id") ?: return
    // For id 7 the target becomes "carniceria/despostes/7/cerrar".
    val targetUrl = "carniceria/despostes/:id/cerrar".replace(":id", idItem.toString())
    scope.launch {
      try {
        api.create(targetUrl, JsonObject().apply {
          addProperty("id_empresa", idEmpresa)
          addProperty("id_sucursal", idSucursal)
        })
        Toast.makeText(context, "Cerrar ejecutado", Toast.LENGTH_SHORT).show()
        // The reload is reached only after api.create has returned without throwing.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMoreState, isLoadingState, ordenListaState, fechaDesdeState, fechaHastaState, searchState, filtroEstadoState, rawPayloadState, currentPageState, totalPagesState, itemsListState, totalRecordsState, kpisObjState)
      } catch (e: Exception) {
        // Uses the exception's own message when present, otherwise a fixed fallback text.
        Toast.makeText(context, e.message ?: "Error en Cerrar", Toast.LENGTH_LONG).show()
      }
    }
  }
}
