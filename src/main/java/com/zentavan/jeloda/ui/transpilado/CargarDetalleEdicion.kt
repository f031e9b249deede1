/*
 * Fetches the full record of the service being edited and merges its fields into the edit state;
 * every early return or failure leaves editingItem as it was.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

private suspend fun cargarDetalleEdicion(
    service: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>
) {
    val liteObj = editingItem.value ?: return
    val id = liteObj.str("id") ?: return
    if (id.isBlank()) return
    val detailObj = try {
        val response = getObject(
            service,
            "veterinaria/servicios/:id".replace(":id", id),
            mapOf("id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString())
        )
        response as? JsonObject
    } catch (e: Exception) {
        return
    }
    try {
        val realDetail = detailObj?.let { d ->
            when {
                // Example: a response {"data":{"id":5}} has no top-level id or id_inventario, so
                // the first nested object that has one of them, here the data object, is used as
                // the record.
                d.has("id") || d.has("id_inventario") -> d
                else -> d.entrySet().firstNotNullOfOrNull { (_, v) ->
                    if (v.isJsonObject && (v.asJsonObject.has("id") || v.asJsonObject.has("id_inventario"))) v.asJsonObject else null
                }
            }
        }
        val usableDetail = realDetail ?: return

        // The state is read again after the request returns, so if editing was closed in the
        // meantime (null), nothing is merged.
        val current = editingItem.value ?: return
        var changed = false
        usableDetail.entrySet().forEach { (k, v) ->
            if (!current.has(k)) {
                current.add(k, v)
                changed = true
            }
        }
        // The new value is a deep copy in which every fetched field, even one whose key already
        // existed, replaces the current value; it is assigned only when at least one key was new.
        if (changed) editingItem.value = current.deepCopy().also { merged ->
            usableDetail.entrySet().forEach { (k, v) -> merged.add(k, v) }
        }
    } catch (e: Exception) {}
}
