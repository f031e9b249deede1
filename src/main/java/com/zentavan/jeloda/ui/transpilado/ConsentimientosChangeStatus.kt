/*
 * Changes one record's status on the server and then refreshes the list state. The status call
 * runs first, and only if it returns without throwing does a short toast show the new status and
 * reloadData receive every state holder to refill them. Any exception skips the reload and shows
 * its message in a long toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

suspend fun consentimientosChangeStatus(api: ModuloGeneradoApiService, idItem: Long, nextSt: String, idEmpresa: Long, idSucursal: Long, context: Context, scope: CoroutineScope, isReportArchetype: Boolean, 
    isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, 
    filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, 
    kpisObj: MutableState<JsonObject?>) {
    try {
        // The route keeps its :id placeholder, and idItem is passed separately alongside nextSt
        // and the company and branch ids.
        executeStatusChangeTranspiled(api, "veterinaria/consentimientos/estado/:id", idItem, nextSt, idEmpresa, idSucursal)
        Toast.makeText(context, "Estado \u2192 $nextSt", Toast.LENGTH_SHORT).show()
        // Reload from the first page after the status change
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search,
            filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
    } catch (e: Exception) {
        // Falls back to a fixed text when the exception carries no message.
        Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show()
    }
}
