package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

/**
 * Requests the page after currentPage, e.g. 2 gives 3. currentPage itself is not advanced here but
 * passed on to reloadData.
 */
internal fun loadNextOrdenesPage(
    currentPage: MutableIntState,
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
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>
) {
    val nextPage = currentPage.intValue + 1
    // append = true tells reloadData this page adds to itemsList rather than being a fresh
    // load.
    reloadData(
        scope,
        idEmpresa,
        idSucursal,
        isReportArchetype,
        api,
        isLoadingMore,
        isLoading,
        ordenLista,
        fechaDesde,
        fechaHasta,
        search,
        filtroEstado,
        rawPayload,
        currentPage,
        totalPages,
        itemsList,
        totalRecords,
        kpisObj,
        nextPage,
        append = true
    )
}
