/*
 * Bundles a listing screen's paging, filter, loading and result states so that one suspend call
 * can request the next page. Every constructor value is forwarded unchanged to reloadData, and
 * currentPage is passed twice: once as state and once, plus one, as the page to load. The
 * MutableState holders are passed as references, so whatever reloadData writes to them lands in
 * the screen's own state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

class ReloadNextPageAction(
    private val currentPage: MutableIntState,
    private val scope: CoroutineScope,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val isReportArchetype: Boolean,
    private val api: ModuloGeneradoApiService,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val rawPayload: MutableState<JsonObject>,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject>
) {
    // Loads the page after the current one, appending to the list
    suspend operator fun invoke() {
        // The target page is read from currentPage when the action runs, not when it is built, so
        // a page of 3 requests 4 even if the action was constructed earlier.
        reloadData(
            scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista,
            fechaDesde, fechaHasta, search, filtroEstado, rawPayload,
            currentPage, totalPages, itemsList, totalRecords, kpisObj,
            currentPage.intValue + 1, true
        )
    }
}
