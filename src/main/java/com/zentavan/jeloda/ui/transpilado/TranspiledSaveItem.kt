/*
 * Builds a request body from the company, the branch and the two margin text fields. It then
 * either updates the record whose id comes from editingItem or creates a new one. After success it
 * closes the form modal and reloads the list through reloadData with the shared state holders.
 * isSubmitting stays true for the whole call so the UI can block repeated submits, and errors
 * surface as toasts.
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

// FUNCIÓN suspend de guardado: actualiza si el item ya tiene id, si no lo registra
suspend fun saveTranspiledItem(api: ModuloGeneradoApiService, context: Context, isSubmitting: MutableState<Boolean>, idEmpresa: Long, idSucursal: Long, margenRetoma: MutableState<String>, margenMostrador: MutableState<String>, editingItem: MutableState<JsonObject?>, showFormModal: MutableState<Boolean>, scope: CoroutineScope, isReportArchetype: Boolean, isLoadingMore: MutableState<Boolean>, isLoading: MutableState<Boolean>, ordenLista: MutableState<String>, fechaDesde: MutableState<String>, fechaHasta: MutableState<String>, search: MutableState<String>, filtroEstado: MutableState<String>, rawPayload: MutableState<JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<List<JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<JsonObject?>) {
    isSubmitting.value = true
    try {
        val body = JsonObject()
        body.addProperty("id_empresa", idEmpresa)
        body.addProperty("id_sucursal", idSucursal)
        // Margins are parsed from the text fields: "12.5" is sent as 12.5, while text that doesn't
        // parse, such as "abc", is sent as 0.0.
        body.addProperty("api_margen_retoma", margenRetoma.value.toDoubleOrNull() ?: 0.0)
        body.addProperty("api_margen_mostrador", margenMostrador.value.toDoubleOrNull() ?: 0.0)
        // The key "id" wins over "id_inventario". With no item being edited, or neither key
        // readable, idExist is null and the create branch runs.
        val idExist = editingItem.value?.let { longOrNull(it, "id") } ?: editingItem.value?.let { longOrNull(it, "id_inventario") }
        if (idExist != null && "joyeria/precios/sincronizar".isNotBlank()) {
            // En la ruta de actualizar inventario la existencia no se envía
            val upd = body.deepCopy(); if ("joyeria/precios/sincronizar".contains("inventario/update-inventario")) upd.remove("existencia")
            update(api, "joyeria/precios/sincronizar", idExist, upd)
        } else {
            api.create("joyeria/precios/sincronizar", body)
        }
        // The message reuses idExist, so it matches the branch taken above.
        Toast.makeText(context, if (idExist != null) "Actualizado exitosamente" else "Registrado exitosamente", Toast.LENGTH_SHORT).show()
        showFormModal.value = false
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
    } catch (e: Exception) {
        // Any exception, including one from reloadData, shows its message here, and the finally
        // block still clears isSubmitting.
        Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally { isSubmitting.value = false }
}
