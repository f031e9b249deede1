/*
 * Posts an items request for one order record when invoked as a no-argument callback. It builds
 * the item's route from its id and sends the company and branch ids in a coroutine. On success it
 * shows a short toast and calls reloadData with every list, filter, paging and KPI state it holds.
 * Any exception becomes a long toast instead of propagating.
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

internal class LoadItemsAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val context: Context,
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
    private val rawPayload: MutableState<JsonObject?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject?>
) : Function0<Unit> {
    override fun invoke() {
        // Only the id key is read here; a record without it makes the action a no-op.
        val idItem = item.longOrNull("id") ?: return
        // Fills the route template, so id 42 yields tecnologia/ordenes/42/items.
        val targetUrl = "tecnologia/ordenes/:id/items".replace(":id", idItem.toString())
        scope.launch {
            try {
                // The request body carries only the company and branch ids.
                val payload = JsonObject().apply {
                    addProperty("id_empresa", idEmpresa);
                    addProperty("id_sucursal", idSucursal)
                }
                api.create(targetUrl, payload)
                Toast.makeText(context, "Items ejecutado", Toast.LENGTH_SHORT).show()
                // Refresh runs only after create returns without throwing.
                reloadData(
                    scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde,
                    fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages,
                    itemsList, totalRecords, kpisObj)
            } catch (e: Exception) {
                // Catches errors from both the request and the reload, showing a fixed text when
                // the message is null.
                Toast.makeText(context, e.message ?: "Error en Items", Toast.LENGTH_LONG).show()
            }
        }
    }
}
