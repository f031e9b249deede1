/*
 * Asks reloadData for the page after currentPage and passes every list state holder through
 * unchanged; this function changes no state itself.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

// Loads the page after the current one and appends it to the list.
fun consentimientosLoadNextPage(currentPage: MutableIntState, scope: CoroutineScope, idEmpresa: Long, idSucursal: Long, isReportArchetype: Boolean, api: ModuloGeneradoApiService, 
    isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, 
    filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>) {
    // The target page is read from currentPage at call time, so page 3 requests 4, and the
    // trailing true is passed here while the status-change reload omits both of these arguments.
    reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search,
        filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, currentPage.intValue + 1, true)
}
