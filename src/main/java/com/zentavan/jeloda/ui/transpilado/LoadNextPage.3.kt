/*
 * Forwards every list-related state holder to the scope's reloadData extension, asking for the
 * page one past currentPage with the final flag set to true. All holders are owned by the caller,
 * and this function reads only currentPage itself.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

/**
 * The page is computed from currentPage at call time, so with currentPage at 3 the request is for
 * page 4, and two calls before currentPage changes both ask for page 4.
 */
fun loadNextPage(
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
    // Requests the page after the current one and appends it to the list
    scope.reloadData(idEmpresa,idSucursal,isReportArchetype,api,isLoadingMore,isLoading,ordenLista,fechaDesde,fechaHasta,search,filtroEstado,rawPayload,currentPage,totalPages,itemsList,totalRecords,kpisObj,currentPage.intValue + 1, true)
}
