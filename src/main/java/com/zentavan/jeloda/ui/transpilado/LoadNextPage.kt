package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

/** Carga la siguiente página de una colección y la añade a los items ya cargados. */
private suspend fun loadNextPage(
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
    rawPayload: MutableState<JsonObject>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject>
) = reloadData(
        scope = scope, idEmpresa = idEmpresa, idSucursal = idSucursal, isReportArchetype = isReportArchetype, api = api,
        isLoadingMore = isLoadingMore, isLoading = isLoading, ordenLista = ordenLista, fechaDesde = fechaDesde,
        fechaHasta = fechaHasta, search = search, filtroEstado = filtroEstado, rawPayload = rawPayload,
        currentPage = currentPage, totalPages = totalPages, itemsList = itemsList,
        totalRecords = totalRecords, kpisObj = kpisObj,
        page = readCurrentPage(currentPage) + 1,
        append = true)
