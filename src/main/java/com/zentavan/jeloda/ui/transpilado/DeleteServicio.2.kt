/*
 * Deletes one service record through the API client, then rebuilds the list from the same Compose
 * state holders the caller passes in: filters, paging, items, totals and KPIs. The delete must
 * succeed before the target is cleared and the reload starts. Any exception thrown inside the try
 * is shown to the user as a toast instead of propagating.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete
import kotlinx.coroutines.CoroutineScope

/**
 * This is a suspend function because the API delete suspends. The toasts are shown from the
 * calling coroutine, so it should run on a thread where Toast can be shown, normally the main
 * thread.
 */
suspend fun deleteServicio(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: Context,
    deleteTargetItem: MutableState<JsonObject?>,
    scope: CoroutineScope,
    idSucursal: Long,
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
                                                // The company id is sent as a string-valued extra
                                                // parameter next to the record id. If this throws,
                                                // nothing below runs, so the list is not reloaded.
                                                api.delete("spa/servicios/delete", delId, mapOf("id_empresa" to idEmpresa.toString()))
                                                Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
                                                // The target is cleared only after a successful
                                                // delete, so a failed attempt leaves the item still
                                                // selected.
                                                deleteTargetItem.value = null
                                                // Reload from the first page after a successful delete
                                                reloadData(
                                                    scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search,
                                                    filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false
                                                )
                                            } catch (e: Exception) {
                                                // Falls back to a fixed message when the exception
                                                // has none. The long duration leaves time to read
                                                // exception text.
                                                Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
                                            }
}
