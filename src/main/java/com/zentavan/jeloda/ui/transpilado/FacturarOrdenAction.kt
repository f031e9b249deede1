/*
 * Serves as a no-argument callback that invoices one order row. When invoked, it reads the row's
 * id and posts the company and branch ids to that order's facturar path on the given coroutine
 * scope. It then shows a toast and refreshes the list through reloadData. The state holders are
 * not read here; they are handed straight to reloadData, so the action updates the same list,
 * paging, filter and KPI state as its caller.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.launch

/** Calls the "facturar" endpoint for the order row and reloads the list afterwards. */
class FacturarOrdenAction(
    private val item: com.google.gson.JsonObject,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val context: android.content.Context,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val rawPayload: MutableState<com.google.gson.JsonObject?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<com.google.gson.JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<com.google.gson.JsonObject?>
) : () -> Unit {

    override fun invoke() {
        // If longOrNull gives null for "id", the action returns with no request, toast or reload.
        val idItem = longOrNull(item, "id") ?: return
        // For example, id 42 yields "tecnologia/ordenes/42/facturar".
        val url = "tecnologia/ordenes/:id/facturar".replace(":id", idItem.toString())
        scope.launch {
            try {
                val body = com.google.gson.JsonObject()
                body.addProperty("id_empresa", idEmpresa)
                body.addProperty("id_sucursal", idSucursal)
                api.create(url, body)
                android.widget.Toast.makeText(context, "Facturar ejecutado", android.widget.Toast.LENGTH_SHORT).show()

                // This runs only after create returns without throwing, so an exception from
                // create skips the reload.
                reloadData(
                    scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading,
                    ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload,
                    currentPage, totalPages, itemsList, totalRecords, kpisObj
                )
            } catch (e: Exception) {
                // A blank exception message falls back to the fixed error text.
                android.widget.Toast.makeText(context, e.message ?: "Error en Facturar", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }
}
