/*
 * Advances one list item's status on the server and then refreshes the screen's list state.
 * Invoking the callback reads the item's id and current status and picks the next status. It then
 * launches a coroutine that sends the change, shows a toast and calls reloadData with the Compose
 * state it holds.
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

internal class ChangeStatusAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: Context,
    private val isReportArchetype: Boolean,
    private val isLoadingMoreState: MutableState<Boolean>,
    private val isLoadingState: MutableState<Boolean>,
    private val ordenListaState: MutableState<String>,
    private val fechaDesdeState: MutableState<String>,
    private val fechaHastaState: MutableState<String>,
    private val searchState: MutableState<String>,
    private val filtroEstadoState: MutableState<String>,
    private val rawPayloadState: MutableState<JsonObject?>,
    private val currentPageState: MutableIntState,
    private val totalPagesState: MutableIntState,
    private val itemsListState: MutableState<List<JsonObject>>,
    private val totalRecordsState: MutableIntState,
    private val kpisObjState: MutableState<JsonObject?>,
    private val endpoint: String = "taller/ordenes/:id/estado"
) : () -> Unit {
    override fun invoke(): Unit {
        // Items without an id cannot change status
        val idItem: Long = longOrNull(item, "id") ?: longOrNull(item, "id_orden") ?: return
        val curSt: String = str(item, "estado", str(item, "estado")).uppercase()
        // Only the first component of the result is kept; it becomes the status sent to the
        // server.
        val (nextSt: String) = nextLogicalStatusForKds(curSt, endpoint)
        scope.launch {
            try {
                executeStatusChangeTranspiled(api, endpoint, idItem, nextSt, idEmpresa, idSucursal);
                Toast.makeText(context, "Estado → $nextSt", Toast.LENGTH_SHORT).show();
                // Runs only after the status call returns without throwing, so the reload follows
                // a completed change.
                reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMoreState, isLoadingState, ordenListaState, fechaDesdeState, fechaHastaState, searchState, filtroEstadoState, rawPayloadState, currentPageState, totalPagesState, itemsListState, totalRecordsState, kpisObjState)
            } catch (e: Exception) {
                // Exceptions from both the change and the reload land here; a null message falls
                // back to the fixed text.
                Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show()
            }
        }
    }
}
