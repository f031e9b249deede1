/*
 * Saves an order state change, updating the record when editingItem carries an id and creating one
 * otherwise. isSubmitting stays true for the whole call and is reset in finally, even after an
 * error. Success shows a toast, closes the form and passes externalRefreshTick to reloadData; a
 * failure only shows the exception message.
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

internal suspend fun submitOrdenKds(
    api: ModuloGeneradoApiService,
    context: Context,
    isSubmitting: MutableState<Boolean>,
    idEmpresa: Long,
    idSucursal: Long,
    idOrden: MutableState<String>,
    nuevoEstado: MutableState<String>,
    editingItem: MutableState<JsonObject?>,
    showFormModal: MutableState<Boolean>,
    externalRefreshTick: MutableIntState
) {
    isSubmitting.value = true
    try {
        val payload = JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            // Both text fields are trimmed, so "  12 " is sent as "12".
            addProperty("id_orden", idOrden.value.trim())
            addProperty("nuevo_estado", nuevoEstado.value.trim())
        }
        // Takes "id" first and falls back to "id_inventario"; a null editingItem or neither key
        // gives null, which leads to create.
        val itemId = editingItem.value?.let { obj ->
            obj.longOrNull("id") ?: obj.longOrNull("id_inventario")
        }
        if (itemId != null && (("tecnologia/ordenes").isNotBlank())) {
            val updatePayload = payload.deepCopy()
            if (("tecnologia/ordenes").contains("inventario/update-inventario")) updatePayload.remove("existencia")
            api.update("tecnologia/ordenes", itemId, updatePayload)
        } else {
            api.create("tecnologia/ordenes", payload)
        }
        val msg = if (itemId != null) "Actualizado exitosamente" else "Registrado exitosamente"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        showFormModal.value = false
        reloadData(externalRefreshTick)
    } catch (e: Exception) {
        // Falls back to a fixed text when the exception has no message.
        Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally {
        isSubmitting.value = false
    }
}
