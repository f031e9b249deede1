/*
 * Turns one row's "pesadas" command into a callable object of type () -> Unit, so it can be passed
 * wherever a plain callback is expected. Calling it resolves the row id, posts the company and
 * branch ids to the row's endpoint from a coroutine on the supplied scope, confirms with a toast,
 * and then calls reloadData with all the screen state it received.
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

/**
 * Each MutableState and MutableIntState here belongs to the screen; this class only forwards them
 * to reloadData and never reads them itself.
 */
internal class PesadasAction(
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
        // Both entry points share one code path, so behavior does not depend on how the action is
        // triggered.
        launchPesadas()
    }

    // Posts the "pesadas" action for the item's id, then reloads the list; does nothing without an id.
    fun launchPesadas() {
        val idItem = item.longOrNull("id") ?: return
        // With id 7 the resulting path is "carniceria/despostes/7/pesadas".
        val targetUrl = "carniceria/despostes/:id/pesadas".replace(":id", idItem.toString())
        scope.launch {
            try {
                // The body carries only the company and branch ids; the row itself is identified
                // by the path.
                val body = JsonObject().apply {
                    addProperty("id_empresa", idEmpresa)
                    addProperty("id_sucursal", idSucursal)
                }
                api.create(targetUrl, body)
                Toast.makeText(context, "Pesadas ejecutado", Toast.LENGTH_SHORT).show()
                // Reached only when the post succeeded, so the reload reflects the server after
                // the action.
                reloadData(
                    scope, idEmpresa, idSucursal, isReportArchetype, api,
                    isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, 
                    search, filtroEstado, rawPayload, currentPage, totalPages, 
                    itemsList, totalRecords, kpisObj
                )
            } catch (e: Exception) {
                // Catches failures from both the post and the reload; a null message falls back to
                // the fixed error text.
                Toast.makeText(context, e.message ?: "Error en Pesadas", Toast.LENGTH_LONG).show()
            }
        }
    }
}
