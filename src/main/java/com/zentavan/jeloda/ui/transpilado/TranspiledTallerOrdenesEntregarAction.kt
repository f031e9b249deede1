/*
 * Delegates the "Entregar" action for one order row. Invoking the object reads the row's id and
 * fills it into the action path. In a coroutine on the supplied scope, it hands that path, the
 * company and branch ids, the context and all listing state to tallerOrdenesEntregar. Unlike the
 * Cobrar Finalizar action, this class sends no request, shows no message, triggers no reload and
 * catches nothing itself.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Acción "Entregar" sobre la orden seleccionada → endpoint "taller/ordenes/:id/entregar".
internal class TranspiledTallerOrdenesEntregarAction(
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
        // A null from longOrNull for "id" ends the call before any coroutine starts.
        val idItem = item.longOrNull("id") ?: return
        // For id 7 the path becomes "taller/ordenes/7/entregar"; the id is passed on only inside
        // this path.
        val targetUrl = "taller/ordenes/:id/entregar".replace(":id", idItem.toString())
        // The same scope that launches this coroutine is also passed on as the scope argument.
        scope.launch {
            // Every filter, paging and list state is passed through unchanged to tallerOrdenesEntregar.
            tallerOrdenesEntregar(
                api = api, targetUrl = targetUrl, context = context, idEmpresa = idEmpresa, idSucursal = idSucursal,
                scope = scope, isReportArchetype = isReportArchetype, isLoadingMore = isLoadingMore,
                isLoading = isLoading, ordenLista = ordenLista, fechaDesde = fechaDesde, fechaHasta = fechaHasta,
                search = search, filtroEstado = filtroEstado, rawPayload = rawPayload, currentPage = currentPage,
                totalPages = totalPages, itemsList = itemsList, totalRecords = totalRecords, kpisObj = kpisObj
            )
        }
    }
}
