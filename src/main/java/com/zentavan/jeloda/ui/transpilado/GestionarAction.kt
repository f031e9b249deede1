/*
 * Sends a create request for one JSON item's id and then reloads the screen state. Invoking it
 * reads the item's id. When there is no id, nothing happens. When there is one, it builds the
 * endpoint path, launches a coroutine in the supplied scope, posts a body holding the company and
 * branch ids, and shows a short toast. It then passes every shared state holder to reloadData.
 * Failures other than cancellation show a long toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GestionarAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val context: Context,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val rawPayload: MutableState<JsonObject?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        val idItem = item.longOrNull("id")
        if (idItem != null) {
            // For id 42 the path becomes joyeria/compliance/alertas/42/gestionar, because replace
            // swaps every :id occurrence.
            val targetUrl = "joyeria/compliance/alertas/:id/gestionar"
                .replace(":id", idItem.toString())
            scope.launch {
                try {
                    api.create(targetUrl, JsonObject().apply {
                        addProperty("id_empresa", idEmpresa)
                        addProperty("id_sucursal", idSucursal)
                    })
                    Toast.makeText(context, "Gestionar ejecutado", Toast.LENGTH_SHORT).show()
                    // Runs only after create returns without throwing, so a failed request leaves
                    // the state untouched here.
                    reloadData(
                        scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading,
                        ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload,
                        currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )
                } catch (e: CancellationException) {
                    // Rethrown so that coroutine cancellation propagates instead of being shown by
                    // the general catch below as an error toast.
                    throw e
                } catch (e: Exception) {
                    // Falls back to fixed text when the exception has no message.
                    Toast.makeText(context, e.message ?: "Error en Gestionar", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

}
