/*
 * Saves an order from form field states. It raises the submitting flag and builds a JSON body,
 * then calls update when the edited item has an id and create otherwise, both on the same
 * endpoint. On success it shows a toast, closes the form modal and triggers a reload through the
 * refresh tick. On failure it shows the exception message. The submitting flag is cleared in every
 * case.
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

suspend fun saveTallerOrder(
    api: ModuloGeneradoApiService,
    context: Context,
    isSubmitting: MutableState<Boolean>,
    idEmpresa: Long,
    idSucursal: Long,
    idTercero: MutableState<String>,
    clienteNombre: MutableState<String>,
    clienteTelefono: MutableState<String>,
    idServicio: MutableState<String>,
    idMaterial: MutableState<String>,
    pesoEntrada: MutableState<String>,
    metalEntregado: MutableState<String>,
    descripcion: MutableState<String>,
    valorTotal: MutableState<String>,
    abono: MutableState<String>,
    fechaEntrega: MutableState<String>,
    editingItem: MutableState<JsonObject?>,
    showFormModal: MutableState<Boolean>,
    externalRefreshTick: MutableIntState,
) {
    isSubmitting.value = true
    try {
        val body = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            // id_tercero is sent only when the text parses as a Long; a blank or non-numeric value
            // leaves the key out.
            idTercero.value.toLongOrNull()?.let { addProperty("id_tercero", it) }
            addProperty("sobre_cliente_nombre", clienteNombre.value.trim().toString())
            addProperty("sobre_cliente_telefono", clienteTelefono.value.trim().toString())
            addProperty("id_servicio", idServicio.value.trim().toString())
            addProperty("id_material", idMaterial.value.trim().toString())
            addProperty("sobre_peso_entrada", pesoEntrada.value.toDoubleOrNull() ?: 0.0)
            addProperty("sobre_metal_entregado", metalEntregado.value.trim().toString())
            addProperty("sobre_descripcion", descripcion.value.trim().toString())
            addProperty("sobre_valor_total", valorTotal.value.toDoubleOrNull() ?: 0.0)
            addProperty("sobre_abono", abono.value.toDoubleOrNull() ?: 0.0)
            addProperty("sobre_fecha_entrega", fechaEntrega.value.trim().toString())
        }
        // The id is taken from id, falling back to id_inventario, so items loaded with either key
        // are updated rather than created again.
        var editId = editingItem.value?.longOrNull("id")
        if (editId == null) {
            editId = editingItem.value?.longOrNull("id_inventario")
        }
        if (editId != null && "orden-servicio/create-orden".isNotBlank()) {
            val updateBody = body.deepCopy()
            if ("orden-servicio/create-orden".contains("inventario/update-inventario")) updateBody.remove("existencia")
            api.update("orden-servicio/create-orden", editId, updateBody)
        } else {
            api.create("orden-servicio/create-orden", body)
        }
        val successMsg = if (editId != null) "Actualizado exitosamente" else "Registrado exitosamente"
        Toast.makeText(context, successMsg, Toast.LENGTH_SHORT).show()
        showFormModal.value = false
        reloadData(externalRefreshTick)
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally {
        // Cleared in finally, so the flag never stays true after an exception.
        isSubmitting.value = false
    }
}
