/*
 * Moves one listed record to its next status when invoked as a no-argument click handler. It
 * resolves the record's id, asks nextLogicalStatusForKds for the successor of its current estado
 * on the hospitalization status endpoint, then launches a coroutine in the given scope that sends
 * the change. On success it shows a short toast and reloads the list. All the state holders are
 * only forwarded unchanged to reloadData. Any failure other than cancellation becomes a long toast
 * carrying the exception message.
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

internal class StatusChangeClick(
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
) : () -> Unit {
    override fun invoke() {
        // Items without an id fall back to id_orden; with neither, nothing happens
        val idItem = item.longOrNull("id")
            ?: item.longOrNull("id_orden")
            ?: return
        // The current status is uppercased before the next one is looked up, so "abierto" and
        // "ABIERTO" resolve the same way.
        val curSt = item.str("estado", item.str("estado")).uppercase()
        val nextSt = nextLogicalStatusForKds(curSt, "veterinaria/hospitalizacion/estado/:id").first
        // The id and next status are computed before launching, so the coroutine works on values
        // fixed at click time.
        scope.launch {
            try {
                executeStatusChangeTranspiled(
                    api,
                    "veterinaria/hospitalizacion/estado/:id",
                    idItem,
                    nextSt,
                    idEmpresa,
                    idSucursal,
                )
                // Shown only if executeStatusChangeTranspiled returned without throwing; any
                // exception skips both the toast and the reload.
                Toast.makeText(context, "Estado \u2192 $nextSt", Toast.LENGTH_SHORT).show()
                reloadData(
                    scope,
                    idEmpresa,
                    idSucursal,
                    isReportArchetype,
                    api,
                    isLoadingMoreState,
                    isLoadingState,
                    ordenListaState,
                    fechaDesdeState,
                    fechaHastaState,
                    searchState,
                    filtroEstadoState,
                    rawPayloadState,
                    currentPageState,
                    totalPagesState,
                    itemsListState,
                    totalRecordsState,
                    kpisObjState,
                )
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the scope stops the coroutine
                // instead of surfacing as an error toast.
                if (e is kotlinx.coroutines.CancellationException) throw e
                // An exception with a null message falls back to the generic text.
                Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show()
            }
        }
    }
}
