/*
 * Posts to the cancelar endpoint of one apartado, sending only the company and branch ids, and
 * then calls reloadData to refresh the shared list, paging, filter and KPI state holders passed in
 * by the caller. The class is a no-argument function type, so it can be handed straight to a
 * button. Nothing runs when the item carries no id. Work happens in the caller's coroutine scope,
 * and each outcome is reported with a toast.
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

class ApartadoCancelarAction(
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
        // A missing or non-numeric id makes longOrNull return null, so the click is ignored with
        // no feedback.
        val idItem = item.longOrNull("id") ?: return
        // An id of 7 yields joyeria/apartados/7/cancelar.
        val urlTarget = "joyeria/apartados/:id/cancelar".replace(":id", idItem.toString())
        scope.launch {
            try {
                val payload = JsonObject().apply {
                    addProperty("id_empresa", idEmpresa)
                    addProperty("id_sucursal", idSucursal)
                }
                // Only the completion of create matters here; its result is ignored.
                api.create(urlTarget, payload)
                Toast.makeText(context, "Cancelar ejecutado", Toast.LENGTH_SHORT).show()
                // Refresh the list with the default page and append settings
                reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
            } catch (e: Exception) {
                // This catches failures from both the request and the reload, so a cancel that
                // succeeded on the server can still be followed by an error toast if reloadData
                // throws.
                Toast.makeText(context, e.message ?: "Error en Cancelar", Toast.LENGTH_LONG).show()
            }
        }
    }
}
