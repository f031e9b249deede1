/*
 * Runs the devoluciones action for one list item. It builds the report path from the item's id and
 * posts the company and branch ids through the API service inside a coroutine. On success it shows
 * a short toast and reloads the list through reloadData, passing along every filter, paging and
 * result state it was given. Failures show as a long toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DevolucionesExecuteAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val context: Context,
    private val idEmpresa: Long,
    private val idSucursal: Long,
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
        // When longOrNull yields null for "id", invoke returns without launching anything or
        // showing a message.
        item.longOrNull("id")?.let { idItem ->
            val targetUrl = "informes/:id/devoluciones".replace(":id", idItem.toString());
            scope.launch {
                try {
                    val body = JsonObject();
                    body.addProperty("id_empresa", idEmpresa);
                    body.addProperty("id_sucursal", idSucursal);
                    // The success toast and the reload run only if create returns without
                    // throwing.
                    api.create(targetUrl, body);
                    Toast.makeText(context, "Devoluciones ejecutado", Toast.LENGTH_SHORT).show();
                    // Refresh the list; page and append flags keep their defaults
                    reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMoreState, isLoadingState, ordenListaState, fechaDesdeState, fechaHastaState, searchState, filtroEstadoState, rawPayloadState, currentPageState, totalPagesState, itemsListState, totalRecordsState, kpisObjState);
                } catch (e: Exception) {
                    // Any Exception thrown by create or by the reload call ends up here, and a
                    // null message falls back to a fixed text.
                    Toast.makeText(context, e.message ?: "Error en Devoluciones", Toast.LENGTH_LONG).show();
                }
            };
        };
    }
}
