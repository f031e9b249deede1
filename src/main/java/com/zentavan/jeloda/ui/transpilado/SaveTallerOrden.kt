/*
 * Saves the form's values as an order record by building a JSON body from the company and branch
 * ids plus the trimmed estado, delivery-date and motivo fields. It sends an update to
 * "taller/ordenes" when the item being edited carries an id, and a create otherwise. On success it
 * shows a toast, closes the form modal and passes externalRefreshTick to reloadData. On any
 * exception it shows the error message instead. As a suspend function, it must be called from a
 * coroutine.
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

internal suspend fun saveTallerOrden(
    api: ModuloGeneradoApiService,
    context: Context,
    isSubmitting: MutableState<Boolean>,
    idEmpresa: Long,
    idSucursal: Long,
    estado: MutableState<String>,
    moverOrdenFechaEntrega: MutableState<String>,
    moverOrdenMotivo: MutableState<String>,
    editingItem: MutableState<JsonObject?>,
    showFormModal: MutableState<Boolean>,
    externalRefreshTick: MutableIntState,
) {
    // Raised before any network work and cleared in the finally block, so it resets even when the
    // save fails.
    isSubmitting.value = true
    try {
        val body = JsonObject()
        body.addProperty("id_empresa", idEmpresa)
        body.addProperty("id_sucursal", idSucursal)
        // Trimming means "  abc " is sent as "abc".
        body.addProperty("estado", estado.value.trim())
        body.addProperty("mover_orden_fecha_entrega", moverOrdenFechaEntrega.value.trim())
        body.addProperty("motivo", moverOrdenMotivo.value.trim())
        // The id comes from "id", falling back to "id_inventario", so an item with only
        // {"id_inventario": 7} is updated as 7. With no item being edited, it is null and a create
        // follows.
        val idExist = editingItem.value?.let { item -> item.longOrNull("id") } ?: editingItem.value?.let { item -> item.longOrNull("id_inventario") }
        if (idExist != null && !"taller/ordenes".isBlank()) {
            val bodyUpdatePost = body.deepCopy()
            if ("taller/ordenes".contains("inventario/update-inventario")) {
                bodyUpdatePost.remove("existencia")
            }
            api.update("taller/ordenes", idExist, bodyUpdatePost)
        } else {
            api.create("taller/ordenes", body)
        }
        if (idExist != null && !"taller/ordenes".isBlank()) {
        }
        Toast.makeText(
            context,
            if (idExist != null) "Actualizado exitosamente" else "Registrado exitosamente",
            Toast.LENGTH_SHORT
        ).show()
        // This runs only after the create or update returns; when either throws, the modal stays
        // open.
        showFormModal.value = false
        reloadData(externalRefreshTick)
    } catch (e: Exception) {
        // Falls back to the fixed text when the exception has no message.
        Toast.makeText(context, e.message ?: "Error al guardar", Toast.LENGTH_LONG).show()
    } finally {
        isSubmitting.value = false
    }

}
