/*
 * Asks for the page after the current one by passing every argument it receives, unchanged, to
 * reloadData, then adding a computed page number and the flag true. All the loading flags,
 * filters, paging counters and result holders are shared MutableState objects, so reloadData reads
 * and writes the same state the caller observes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

fun reloadNextPage(
    scope: CoroutineScope,
    idEmpresa: Long,
    idSucursal: Long,
    isReportArchetype: Boolean,
    api: ModuloGeneradoApiService,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>,
) {
    // The page number is currentPage plus one, so when currentPage is 3, page 4 is requested.
    reloadData(
        scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, currentPage.intValue + 1, true
    )
}
