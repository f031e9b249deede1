/*
 * Builds a JSON body from the form's text state and either updates an existing template record or
 * creates a new one at the same endpoint, then closes the form and reloads the list. isSubmitting
 * is raised for the whole call and lowered in finally, so it ends false whether saving succeeded
 * or failed. Form fields arrive as strings and are trimmed or parsed here, with defaults for
 * unparsable numbers. The choice between update and create depends on whether editingItem carries
 * an id.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.update

import kotlinx.coroutines.CoroutineScope

internal class SaveTemplateAction(
    private val api: ModuloGeneradoApiService,
    private val context: android.content.Context,
    private val isSubmitting: MutableState<Boolean>,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val nombre: MutableState<String>,
    private val especie: MutableState<String>,
    private val idProductoCanal: MutableState<String>,
    private val umbralAlertaMermaPct: MutableState<String>,
    private val descripcion: MutableState<String>,
    private val activo: MutableState<String>,
    private val quickProdNombre: MutableState<String>,
    private val quickProdPrecio: MutableState<String>,
    private val editingItem: MutableState<JsonObject?>,
    private val showFormModal: MutableState<Boolean>,
    private val scope: CoroutineScope,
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
    private val kpisObj: MutableState<JsonObject?>,
) {
    suspend fun run() {
        isSubmitting.value = true
        try {
            val body = com.google.gson.JsonObject()
            body.addProperty("id_empresa", idEmpresa)
            body.addProperty("id_sucursal", idSucursal)
            body.addProperty("nombre", nombre.value.trim())
            body.addProperty("especie", especie.value.trim())
            // A blank or non-numeric product id omits the property entirely rather than sending
            // zero: "" gives no field, "42" sends 42.
            idProductoCanal.value.toLongOrNull()?.let { body.addProperty("id_producto_canal", it) }

            body.addProperty("umbral_alerta_merma_pct", umbralAlertaMermaPct.value.toDoubleOrNull() ?: 0.0)
            body.addProperty("descripcion", descripcion.value.trim())
            // activo defaults to 1 when the field is blank or not an integer.
            body.addProperty("activo", activo.value.toIntOrNull() ?: 1)
            body.addProperty("quick_prod_nombre", quickProdNombre.value.trim())
            // The quick product price is sent under the key precio_venta, falling back to 0.0 when
            // unparsable.
            body.addProperty("precio_venta", quickProdPrecio.value.toDoubleOrNull() ?: 0.0)

            // An existing record is identified by "id", falling back to "id_inventario"
            val idExist = editingItem.value?.let { com.zentavan.jeloda.ui.generado.longOrNull(it, "id") ?: com.zentavan.jeloda.ui.generado.longOrNull(it, "id_inventario") }
            // The path string is a non-blank constant, so the branch turns only on idExist: update
            // when an id was found, create otherwise.
            if (idExist != null && "carniceria/despostes/plantillas".isNotBlank()) {
                val patchBody = body.deepCopy()
                if ("carniceria/despostes/plantillas".contains("inventario/update-inventario")) {
                    patchBody.remove("existencia")
                }
                update(api, "carniceria/despostes/plantillas", idExist, patchBody)
            } else {
                api.create("carniceria/despostes/plantillas", body)
            }
            // The success text follows the same idExist test that chose update or create.
            android.widget.Toast.makeText(context, if (idExist != null) "Actualizado exitosamente" else "Registrado exitosamente", android.widget.Toast.LENGTH_SHORT).show()
            // The form closes only after the save call returns, so on failure it stays open with
            // the entered values.
            showFormModal.value = false
            reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
        } catch (ex: Exception) {
            // Any exception from building, saving or reloading ends here; the form remains open
            // and the message or a fixed fallback is shown.
            android.widget.Toast.makeText(context, ex.message ?: "Error al guardar", android.widget.Toast.LENGTH_LONG).show()
        } finally {
            // Reset in finally so the submitting flag never stays set after the call ends,
            // including on errors.
            isSubmitting.value = false
        }
    }
}
