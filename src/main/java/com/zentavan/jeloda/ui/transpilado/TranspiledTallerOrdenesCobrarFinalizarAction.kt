/*
 * Runs one server action on a single order row. Invoking the object reads the row's id and builds
 * the action path. A coroutine on the supplied scope then sends the company and branch ids, shows
 * a confirmation Toast and calls reloadData with every filter, paging and list state it was built
 * with. Implementing () -> Unit lets an instance serve as a no-argument callback, bound to one
 * item.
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

// Acción "Cobrar Finalizar" sobre la orden seleccionada → endpoint "taller/ordenes/:id/cobrar-finalizar".
// Tras ejecutarse recarga el listado; cualquier error se muestra en un Toast.
internal class TranspiledTallerOrdenesCobrarFinalizarAction(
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
) : () -> Unit {
    override operator fun invoke() {
        // When longOrNull yields null for "id", nothing is launched and no message is shown.
        val idItem = item.longOrNull("id") ?: return
        // For id 42 the path becomes "taller/ordenes/42/cobrar-finalizar".
        val targetUrl = "taller/ordenes/:id/cobrar-finalizar".replace(":id", idItem.toString())
        scope.launch {
            try {
                // The order id travels only in the path; the body carries just the company and
                // branch ids from the constructor.
                val body = JsonObject().apply {
                    addProperty("id_empresa", idEmpresa)
                    addProperty("id_sucursal", idSucursal)
                }
                api.create(targetUrl, body)
                // Reached only if api.create returns without throwing, so a failed call skips both
                // the success Toast and the reload.
                Toast.makeText(context, "Cobrar Finalizar ejecutado", Toast.LENGTH_SHORT).show()

                reloadData(
                    scope = scope, idEmpresa = idEmpresa, idSucursal = idSucursal, isReportArchetype = isReportArchetype,
                    api = api, isLoadingMore = isLoadingMore, isLoading = isLoading, ordenLista = ordenLista,
                    fechaDesde = fechaDesde, fechaHasta = fechaHasta, search = search, filtroEstado = filtroEstado,
                    rawPayload = rawPayload, currentPage = currentPage, totalPages = totalPages, itemsList = itemsList,
                    totalRecords = totalRecords, kpisObj = kpisObj
                )
            } catch (e: Exception) {
                // This also covers exceptions thrown by reloadData inside the same try; a null
                // message falls back to the fixed text.
                Toast.makeText(context, e.message ?: "Error en Cobrar Finalizar", Toast.LENGTH_LONG).show()
            }
        }
    }
}
