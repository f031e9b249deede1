/*
 * Deletes one commission rule through the API, then shows a toast, clears the delete target and
 * reloads the list from page one. Apart from api, delId, idEmpresa, context and deleteTargetItem,
 * every parameter is only passed on to reloadData. A failure shows a long toast instead of
 * propagating, except for coroutine cancellation.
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

suspend fun deleteComision(api: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: Context, deleteTargetItem: MutableState<JsonObject?>, scope: CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>) {
    try {
                // The id goes as its own argument and the company id as a string-valued map. If
                // this call throws, the toast, target reset and reload are all skipped.
                delete(
                              api,
                              "spa/comisiones/reglas",
                              delId,
                              mapOf("id_empresa" to idEmpresa.toString()),
                          )
                Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
                // Reached only after delete returned normally, so a failed delete leaves
                // deleteTargetItem holding its item.
                setDeleteTargetItem(deleteTargetItem, null)
                // Reload from the first page, replacing the current list
                reloadData(
                              scope = scope,
                              idEmpresa = idEmpresa,
                              idSucursal = idSucursal,
                              isReportArchetype = isReportArchetype,
                              api = api,
                              isLoadingMore = isLoadingMore,
                              isLoading = isLoading,
                              ordenLista = ordenLista,
                              fechaDesde = fechaDesde,
                              fechaHasta = fechaHasta,
                              search = search,
                              filtroEstado = filtroEstado,
                              rawPayload = rawPayload,
                              currentPage = currentPage,
                              totalPages = totalPages,
                              itemsList = itemsList,
                              totalRecords = totalRecords,
                              kpisObj = kpisObj,
                              page = 1,
                              append = false,
                          )
            } catch (e: Exception) {
                // Rethrowing cancellation lets the caller's coroutine stop as requested instead of
                // reporting it as a failed delete. An exception from reloadData also lands in this
                // catch, even though the rule was already deleted.
                if (e is kotlinx.coroutines.CancellationException) throw e
                // Falls back to a fixed message when the exception carries none.
                Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
            }
}
