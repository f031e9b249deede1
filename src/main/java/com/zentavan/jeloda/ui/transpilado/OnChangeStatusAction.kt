/*
 * Moves one item to its next status when invoked. It reads the item's id and current status and
 * asks nextLogicalStatusForKds for the target status. In a coroutine, it then sends the change
 * through executeStatusChangeTranspiled with the company and branch ids. On success it shows a
 * short toast and calls reloadData with every list, filter, paging and KPI state it was built
 * with, so the screen refetches. On failure it shows an error toast instead.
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
import java.util.Locale

class OnChangeStatusAction(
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
    private val kpisObjState: MutableState<JsonObject?>
) : () -> Unit {

    override fun invoke() {
        // Falls back to id_orden when id is absent; with neither key present, the action returns
        // without any request or toast.
        val idItem = item.longOrNull("id") ?: item.longOrNull("id_orden") ?: return
        // Uppercased with Locale.ROOT so the status text does not change with the device language.
        val curSt = item.str("estado", item.str("estado")).uppercase(Locale.ROOT)
        // Only the first element of the returned pair is used as the target status.
        val nextSt = nextLogicalStatusForKds(curSt, "veterinaria/recordatorios/estado/:id").first
        scope.launch {
            try {
                executeStatusChangeTranspiled(api, "veterinaria/recordatorios/estado/:id", idItem, nextSt, idEmpresa, idSucursal)
                Toast.makeText(context, "Estado → $nextSt", Toast.LENGTH_SHORT).show()
                // The reload runs only after the status call returns without throwing.
                reloadData(
                    scope, idEmpresa, idSucursal, isReportArchetype, api,
                    isLoadingMoreState, isLoadingState, ordenListaState, fechaDesdeState, fechaHastaState,
                    searchState, filtroEstadoState, rawPayloadState, currentPageState,
                    totalPagesState, itemsListState, totalRecordsState, kpisObjState
                )
            } catch (e: Exception) {
                // An exception from either the status call or the reload ends up here; a null
                // message is replaced by the fixed fallback text.
                Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show()
            }
        }
    }
}
