/*
 * Moves one list item on to its next status. It reads the item's id and current status and asks
 * nextLogicalStatusForKds for the status that follows. It then sends the change through
 * executeStatusChangeTranspiled in a coroutine and reloads the list. The filter, paging and result
 * states are held only to pass on to reloadData, so the reloaded list keeps the current filters.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChangeStatusAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: Context,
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
    private val itemsList: MutableState<List<JsonObject>?>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject?>
) : (() -> Unit) {
    override fun invoke() {
        // Items without "id" or "id_orden" cannot change status
        val idItem = item.longOrNull("id") ?: item.longOrNull("id_orden") ?: return
        // The current status is uppercased, so "pendiente" and "PENDIENTE" give the same input to
        // nextLogicalStatusForKds.
        val curSt = item.str("estado", item.str("estado")).uppercase()
        // component1() keeps only the first value of the result; the same route template is passed
        // to the API call below.
        val nextSt = nextLogicalStatusForKds(curSt, "veterinaria/servicios/estado/:id").component1()
        scope.launch {
            try {
                executeStatusChangeTranspiled(
                    api, "veterinaria/servicios/estado/:id", idItem, nextSt,
                    idEmpresa, idSucursal
                )
                // Reached only when the request did not throw; the toast names the status that was
                // just sent.
                Toast.makeText(context, "Estado → $nextSt", Toast.LENGTH_SHORT).show()
                // The reload happens only after a successful change.
                reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
            } catch (e: Exception) {
                // Any exception ends here: its message is shown, or a fixed text when the message
                // is null, and the list is not reloaded.
                Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show()
            }
        }
    }
}
