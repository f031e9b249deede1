/*
 * Suspending action that sends targetUrl a body holding only the company and branch ids through
 * api.create, then shows a short toast and calls reloadData with the caller's list, filter and
 * paging states. An Exception thrown by either call is caught and shown as a long toast, so the
 * failure is reported to the user instead of reaching the caller.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

suspend fun tallerOrdenesEntregar(
    api: ModuloGeneradoApiService,
    targetUrl: String,
    context: Context,
    idEmpresa: Long,
    idSucursal: Long,
    scope: CoroutineScope,
    isReportArchetype: Boolean,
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
    kpisObj: MutableState<JsonObject?>
) {
    try {
        // Only id_empresa and id_sucursal go into the body; nothing from a selected order is added
        // here.
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
        }
        api.create(targetUrl, body)
        Toast.makeText(context, "Entregar ejecutado", Toast.LENGTH_SHORT).show()
        // reloadData is reached only when create returns without throwing, so a failed request
        // does not trigger a reload.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
    } catch (e: Exception) {
        // When e.message is null, the fixed fallback text is shown instead.
        Toast.makeText(context, e.message ?: "Error en Entregar", Toast.LENGTH_LONG).show()
    }
}
