/*
 * Saves the form's values to joyeria/fundicion, updating when the edited item yields an id and
 * creating a record otherwise. It builds one JSON body from the form states and sends it. On
 * success it shows a toast, closes the form modal and calls reloadData. isSubmitting is reset in
 * finally, so it clears after both success and failure.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.update
import kotlinx.coroutines.CoroutineScope

suspend fun saveFundicion(
    api: ModuloGeneradoApiService,
    context: Context,
    isSubmitting: MutableState<Boolean>,
    idEmpresa: Long,
    idSucursal: Long,
    fundidMaterial: MutableState<String>,
    fecha: MutableState<String>,
    fundPesoEntrada: MutableState<String>,
    fundPesoSalida: MutableState<String>,
    mermaPct: MutableState<String>,
    fundObservaciones: MutableState<String>,
    editingItem: MutableState<JsonObject?>,
    showFormModal: MutableState<Boolean>,
    scope: CoroutineScope,
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>
) {
    // Set before any request, so the form can show that a submit is in progress.
    isSubmitting.value = true
    try {
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            addProperty("id_material", fundidMaterial.value.trim())
            addProperty("fecha", fecha.value.trim())
            // A weight that does not parse as a number, such as a blank value or "12,5", is sent
            // as 0.0; "12.5" is sent as 12.5. The text fields, merma_pct included, are trimmed and
            // sent as strings.
            addProperty("fund_peso_entrada", fundPesoEntrada.value.toDoubleOrNull() ?: 0.0)
            addProperty("fund_peso_salida", fundPesoSalida.value.toDoubleOrNull() ?: 0.0)
            addProperty("merma_pct", mermaPct.value.trim())
            addProperty("fund_observaciones", fundObservaciones.value.trim())
        }
        
        // The id is looked up under "id" and then under "id_inventario". When editingItem is null,
        // or both lookups give null, id is null and a new record is created.
        val id = editingItem.value?.longOrNull("id") ?: editingItem.value?.longOrNull("id_inventario")

        if (id != null && "joyeria/fundicion".isNotBlank()) {
            val updateBody = body.deepCopy()
            if ("joyeria/fundicion".contains("inventario/update-inventario")) {
                updateBody.remove("existencia")
            }
            update(api, "joyeria/fundicion", id, updateBody)
        } else {
            api.create("joyeria/fundicion", body)
        }
        
        val hasUpload = id != null && "joyeria/fundicion".isNotBlank()

        // The message follows the same id test that chose between update and create.
        Toast.makeText(context, if (id != null) "Actualizado exitosamente" else "Registrado exitosamente", Toast.LENGTH_SHORT).show()
        // This runs only if the request did not throw. After an error the modal stays open and
        // keeps its inputs.
        showFormModal.value = false
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
    } catch (e: Exception) {
        // Any exception from the try block shows its message, or a fallback text when it has none.
        Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally {
        isSubmitting.value = false
    }
}
