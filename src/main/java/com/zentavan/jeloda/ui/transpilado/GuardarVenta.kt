/*
 * Saves a sale from Compose form state: it builds one JSON body from the fields, then updates the
 * record being edited or creates a new one at the same endpoint. The shared MutableState objects
 * link it to the UI: isSubmitting stays true for the whole call, and on success the modal closes
 * and reloadData refreshes itemsList through the given scope.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun guardarVenta(
    api: ModuloGeneradoApiService, context: Context,
    isSubmitting: MutableState<Boolean>,
    idEmpresa: Long, idSucursal: Long,
    tipoDocumento: MutableState<String>, descuento: MutableState<String>, fechaLimite: MutableState<String>, anticipoMonto: MutableState<String>, observacion: MutableState<String>, regresoMostrar: MutableState<String>, totalDocumento: MutableState<String>,
    editingItem: MutableState<JsonObject?>, showFormModal: MutableState<Boolean>,
    scope: CoroutineScope, isLoading: MutableState<Boolean>, itemsList: MutableState<List<JsonObject>>
) {
    // The finally block resets this flag on success, on error and on cancellation.
    isSubmitting.value = true
    try {
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            addProperty("tipo_documento", tipoDocumento.value.trim())
            addProperty("descuento", descuento.value.trim())
            addProperty("fecha_limite", fechaLimite.value.trim())
            // The text is parsed without trimming, and anything unparsable falls back to 0.0, so
            // "12.5" sends 12.5 while "" or "abc" sends 0.0.
            val anticipoMontoVal = anticipoMonto.value.toDoubleOrNull()
            addProperty("monto", anticipoMontoVal ?: 0.0)
            addProperty("observacion", observacion.value.trim())
            addProperty("regreso_mostrar", regresoMostrar.value.trim())
            val totalDocumentoVal = totalDocumento.value.toDoubleOrNull()
            addProperty("total_final", totalDocumentoVal ?: 0.0)
        }
        // The id comes from "id" first, then from "id_inventario"; a null editingItem or a missing
        // id means a create.
        val idExist = editingItem.value?.let { longOrNull(it, "id") } ?: editingItem.value?.let { longOrNull(it, "id_inventario") }
        if (idExist != null && "ventas/create-venta".isNotBlank()) {
            // The copy leaves body itself unchanged.
            val updateBody = body.deepCopy()
            if ("ventas/create-venta".contains("inventario/update-inventario")) updateBody.remove("existencia")
            update(api, "ventas/create-venta", idExist, updateBody)
        } else api.create("ventas/create-venta", body)
        if (idExist != null && "ventas/create-venta".isNotBlank()) {}
        // The message follows the same idExist choice as the request.
        Toast.makeText(context, if (idExist != null) "Actualizado exitosamente" else "Registrado exitosamente", Toast.LENGTH_SHORT).show()
        showFormModal.value = false
        reloadData(scope, idEmpresa, idSucursal, api, isLoading, itemsList)
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still stops and no error toast appears.
        if (e is CancellationException) throw e
        Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally { isSubmitting.value = false }
}
