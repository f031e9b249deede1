package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the page after currentPage (for example 3 when currentPage is 2), reusing the same
 * filters and list state. The final true argument is passed unchanged to reloadData.
 */
internal fun reloadTecnicosNextPage(
    scope: CoroutineScope,
    idEmpresa: Long,
    idSucursal: Long,
    isReportArchetype: Boolean,
    api: ModuloGeneradoApiService,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<String?>,
    fechaDesde: MutableState<String?>,
    fechaHasta: MutableState<String?>,
    search: MutableState<String?>,
    filtroEstado: MutableState<String?>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>,
) {
    reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, currentPage.intValue + 1, true)
}
