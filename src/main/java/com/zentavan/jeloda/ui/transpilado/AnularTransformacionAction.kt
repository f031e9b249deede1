/*
 * Posts an annul request for a single transformation through the API service, then refreshes the
 * listing by handing every list-related state it was built with to reloadData. The caller must
 * pass the same states that the list screen reads, because they are only forwarded. All work runs
 * in the supplied coroutine scope, and toasts report either success or the error message.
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

// Anula la transformación del item (si tiene id) y recarga la lista al terminar.
class AnularTransformacionAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val context: Context,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val isReportArchetype: Boolean,
    private val isLoadingMoreDelegate: MutableState<Boolean>,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val ordenListaDelegate: MutableState<String>,
    private val fechaDesdeDelegate: MutableState<String>,
    private val fechaHastaDelegate: MutableState<String>,
    private val searchDelegate: MutableState<String>,
    private val filtroEstadoDelegate: MutableState<String>,
    private val rawPayloadDelegate: MutableState<JsonObject?>,
    private val currentPageDelegate: MutableIntState,
    private val totalPagesDelegate: MutableIntState,
    private val itemsListDelegate: MutableState<List<JsonObject>>,
    private val totalRecordsDelegate: MutableIntState,
    private val kpisObjDelegate: MutableState<JsonObject?>
) : () -> Unit {
    override fun invoke() {
        // When longOrNull gives null for "id", the method returns at once, with no request and no
        // toast.
        val idItem = item.longOrNull("id") ?: return
        // Fills the path placeholder; for example, id 42 yields
        // carniceria/transformaciones/42/anular.
        val targetUrl = "carniceria/transformaciones/:id/anular".replace(":id", idItem.toString())
        scope.launch {
            try {
                // The body carries only the company and branch ids, because the item id already
                // travels in the path.
                val payload = JsonObject().apply { addProperty("id_empresa", idEmpresa); addProperty("id_sucursal", idSucursal) }
                api.create(targetUrl, payload)
                Toast.makeText(context, "Anular ejecutado", Toast.LENGTH_SHORT).show()
                // The reload runs only after create returns without throwing, so a failed request
                // leaves the current list untouched.
                reloadData(
                    scope, idEmpresa, idSucursal, isReportArchetype, api,
                    isLoadingMoreDelegate, isLoadingDelegate, ordenListaDelegate,
                    fechaDesdeDelegate, fechaHastaDelegate, searchDelegate, filtroEstadoDelegate,
                    rawPayloadDelegate, currentPageDelegate, totalPagesDelegate,
                    itemsListDelegate, totalRecordsDelegate, kpisObjDelegate
                )
            } catch (e: Exception) {
                // Any exception thrown by create or reloadData ends up here; a null message falls
                // back to the fixed text.
                Toast.makeText(context, e.message ?: "Error en Anular", Toast.LENGTH_LONG).show()
            }
        }
    }
}
