/*
 * Calls api.create on a caller-supplied URL with a body holding only the company and branch ids,
 * shows a short toast on success, then hands every list-state holder to reloadData. invoke
 * suspends and launches nothing itself, so the caller decides which coroutine runs it. Any
 * exception from the call or the reload ends in a long toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject

/**
 * None of these state holders is read or written here. They are passed unchanged to reloadData.
 */
internal class AnularSuspendAction(private val api: com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService, private val targetUrl: String, private val context: android.content.Context, private val idEmpresa: Long, private val idSucursal: Long, private val scope: kotlinx.coroutines.CoroutineScope, private val isReportArchetype: Boolean, private val isLoadingMore: androidx.compose.runtime.MutableState<Boolean>, private val isLoading: androidx.compose.runtime.MutableState<Boolean>, private val ordenLista: androidx.compose.runtime.MutableState<String>, private val fechaDesde: androidx.compose.runtime.MutableState<String>, private val fechaHasta: androidx.compose.runtime.MutableState<String>, private val search: androidx.compose.runtime.MutableState<String>, private val filtroEstado: androidx.compose.runtime.MutableState<String>, private val rawPayload: androidx.compose.runtime.MutableState<com.google.gson.JsonObject>, private val currentPage: androidx.compose.runtime.MutableIntState, private val totalPages: androidx.compose.runtime.MutableIntState, private val itemsList: androidx.compose.runtime.MutableState<List<com.google.gson.JsonObject>>, private val totalRecords: androidx.compose.runtime.MutableIntState, private val kpisObj: androidx.compose.runtime.MutableState<com.google.gson.JsonObject>) {
    suspend operator fun invoke() {
                                        try {
                                            // With idEmpresa 3 and idSucursal 1 the body is
                                            // {"id_empresa":3,"id_sucursal":1}, and no document id
                                            // is added to it.
                                            val body = JsonObject().apply { addProperty("id_empresa", idEmpresa); addProperty("id_sucursal", idSucursal) }
                                            api.create(targetUrl, body)
                                            // Runs only after create returns without throwing, so
                                            // on failure the success toast and the reload are both
                                            // skipped.
                                            android.widget.Toast.makeText(context, "Anular ejecutado", android.widget.Toast.LENGTH_SHORT).show()
                                            reloadData(
                                                scope = scope, idEmpresa = idEmpresa, idSucursal = idSucursal, isReportArchetype = isReportArchetype, api = api, isLoadingMore = isLoadingMore, isLoading = isLoading, ordenLista = ordenLista, fechaDesde = fechaDesde, fechaHasta = fechaHasta,
                                                search = search, filtroEstado = filtroEstado, rawPayload = rawPayload, currentPage = currentPage, totalPages = totalPages, itemsList = itemsList, totalRecords = totalRecords, kpisObj = kpisObj
                                            )
                                        } catch (e: Exception) {
                                            // Falls back to the fixed text when the exception
                                            // carries no message, and uses LENGTH_LONG rather than
                                            // the short success duration.
                                            android.widget.Toast.makeText(context, e.message ?: "Error en Anular", android.widget.Toast.LENGTH_LONG).show()
                                        }
                                    }
}
