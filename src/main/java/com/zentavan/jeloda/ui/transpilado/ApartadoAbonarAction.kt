/*
 * Sends a create request to the abonos endpoint of one apartado, with only the company and branch
 * ids in the body, and then calls reloadData with the Compose state holders it was handed at
 * construction. Instances serve as no-argument callbacks, so a click handler can invoke them
 * directly. The request and the reload both run in the supplied coroutine scope. Success shows a
 * short toast, and any exception shows a long one.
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

class ApartadoAbonarAction(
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
        // When longOrNull yields null for "id", there is no path to build, so the action returns
        // without a request or a toast.
        val idItem = item.longOrNull("id") ?: return
        // For an item whose id is 42, the path becomes joyeria/apartados/42/abonos.
        val urlTarget = "joyeria/apartados/:id/abonos".replace(":id", idItem.toString())
        // The request runs in the launched coroutine, so invoke returns at once and the UI updates
        // when the coroutine continues.
        scope.launch {
            try {
                val payload = JsonObject().apply {
                    addProperty("id_empresa", idEmpresa)
                    addProperty("id_sucursal", idSucursal)
                }
                // The response is not read; only whether create completes or throws decides which
                // toast appears.
                api.create(urlTarget, payload)
                Toast.makeText(context, "Abonos ejecutado", Toast.LENGTH_SHORT).show()
                // Refresh the list with the default page and append settings
                reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
            } catch (e: Exception) {
                // An exception from create or from reloadData ends up here, and a null message
                // falls back to the fixed text.
                Toast.makeText(context, e.message ?: "Error en Abonos", Toast.LENGTH_LONG).show()
            }
        }
    }
}
