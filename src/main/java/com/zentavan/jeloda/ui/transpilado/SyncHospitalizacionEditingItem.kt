/*
 * Fetches the full record for the item being edited and adds any fields the local copy lacks. It
 * sends both idEmpresa and idSucursal and takes the record out of the response. It replaces the
 * state only when the fetched record has at least one key that the local item does not.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

suspend fun syncHospitalizacionEditingItem(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>
) {
    val current0 = editingItem.value ?: return
    val editId = current0.str("id")?.takeIf { it.isNotBlank() } ?: return
    val res: JsonObject? = try {
        api.getObject("veterinaria/hospitalizacion/:id".replace(":id", editId), mapOf("id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString()))
    } catch (e: Exception) { null }
    // The record is the response itself when it has id or id_inventario. Otherwise it is the first
    // direct child object with either key, so {"data":{"id":7}} gives the inner object.
    val obj: JsonObject? = when {
        res == null -> null
        res.has("id") || res.has("id_inventario") -> res
        else -> res.entrySet().map { it.value }.filter { it.isJsonObject }.map { it.asJsonObject }.firstOrNull { it.has("id") || it.has("id_inventario") }
    }
    try {
        val current = editingItem.value
        // The state is read again after the request, so if it now holds an item with a different
        // id, that item is left alone.
        if (obj != null && current != null && current.str("id") == editId) {
            var changed = false
            obj.entrySet().forEach { (key, value) -> if (!current.has(key)) { current.add(key, value); changed = true } }
            if (changed) {
                // Example: local {id:5,a:1} and fetched {id:5,a:2,b:3}. Key b is missing locally,
                // so the new value is {id:5,a:2,b:3}. Fetched values replace shared keys only when
                // such a missing key exists.
                var merged = current.deepCopy()
                obj.entrySet().forEach { (key, value) -> merged.add(key, value) }
                editingItem.value = merged
            }
        }
    } catch (e: Exception) { }
}
