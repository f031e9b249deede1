/*
 * Builds a URL from the item's id, then launches a coroutine on the given scope that calls
 * api.create with the company and branch ids, shows a short toast and hands every list-state
 * holder to reloadData. invoke itself returns as soon as the coroutine is launched, so its caller
 * never waits for the request or the reload. Any failure inside the launched block ends in a long
 * toast with the exception message or a fixed fallback.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.longOrNull

import kotlinx.coroutines.launch

/**
 * This is a plain () -> Unit rather than a suspend function, so it fits any no-argument callback
 * slot. The item is fixed at construction, and the state holders are only passed through to
 * reloadData.
 */
internal class ReclamarAction(private val item: com.google.gson.JsonObject, private val scope: kotlinx.coroutines.CoroutineScope, private val api: com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService, private val context: android.content.Context, private val idEmpresa: Long, private val idSucursal: Long, private val isReportArchetype: Boolean, private val isLoadingMore: androidx.compose.runtime.MutableState<Boolean>, private val isLoading: androidx.compose.runtime.MutableState<Boolean>, private val ordenLista: androidx.compose.runtime.MutableState<String>, private val fechaDesde: androidx.compose.runtime.MutableState<String>, private val fechaHasta: androidx.compose.runtime.MutableState<String>, private val search: androidx.compose.runtime.MutableState<String>, private val filtroEstado: androidx.compose.runtime.MutableState<String>, private val rawPayload: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>, private val currentPage: androidx.compose.runtime.MutableIntState, private val totalPages: androidx.compose.runtime.MutableIntState, private val itemsList: androidx.compose.runtime.MutableState<List<com.google.gson.JsonObject>>, private val totalRecords: androidx.compose.runtime.MutableIntState, private val kpisObj: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>) : () -> Unit {
    override fun invoke() {
                                                    // If longOrNull returns null for "id", the let block
                                                    // is skipped, so no request is sent and no toast is
                                                    // shown.
                                                    item.longOrNull("id")?.let { id ->
                                                        val targetUrl = "tecnologia/garantias/:id/reclamar".replace(":id", id.toString())
                                                        // For id 42 the URL becomes
                                                        // "tecnologia/garantias/42/reclamar". Launching here
                                                        // lets the request and the reload run without
                                                        // blocking invoke.
                                                        scope.launch {
                                                            try {
                                                                val body = JsonObject().apply { addProperty("id_empresa", idEmpresa); addProperty("id_sucursal", idSucursal) }
                                                                // The success toast and the reload below run only if
                                                                // this call returns without throwing.
                                                                api.create(targetUrl, body)
                                                                android.widget.Toast.makeText(context, "Reclamar ejecutado", android.widget.Toast.LENGTH_SHORT).show()
                                                                reloadData(
                                                                    scope = scope, idEmpresa = idEmpresa, idSucursal = idSucursal, isReportArchetype = isReportArchetype, api = api, isLoadingMore = isLoadingMore, isLoading = isLoading, ordenLista = ordenLista, fechaDesde = fechaDesde, fechaHasta = fechaHasta,
                                                                    search = search, filtroEstado = filtroEstado, rawPayload = rawPayload, currentPage = currentPage, totalPages = totalPages, itemsList = itemsList, totalRecords = totalRecords, kpisObj = kpisObj
                                                                )
                                                            } catch (e: Exception) {
                                                                // LENGTH_LONG keeps the error on screen longer than
                                                                // the success message.
                                                                android.widget.Toast.makeText(context, e.message ?: "Error en Reclamar", android.widget.Toast.LENGTH_LONG).show()
                                                            }
                                                        }
                                                    }
                                                }
}
