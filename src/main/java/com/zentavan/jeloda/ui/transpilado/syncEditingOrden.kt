/*
 * Fetches the full detail of the order being edited and fills in any fields the local item lacks.
 * Nothing runs unless editingItem holds an object with a non-blank id. Fetch and parse errors are
 * ignored silently. The response may be the record itself or may wrap it under some key.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

/**
 * Sincroniza el item que se está editando con el detalle completo del backend.
 */
suspend fun syncEditingOrden(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>
) {
    val editing = editingItem.value ?: return
    val id = str(editing, "id") ?: return
    if (id.isBlank()) return
    val res = try {
        getObject(
            api,
            "tecnologia/ordenes/:id".replace(":id", id),
            mapOf(
                "id_empresa" to idEmpresa.toString(),
                "id_sucursal" to idSucursal.toString()
            )
        )
    } catch (e: Exception) {
        // A failed fetch ends the sync and leaves the item unchanged.
        return
    }
    try {
        val obj: JsonObject? = when {
            res == null -> null
            // Take {"data":{"id":5}} as an example. It has no top-level id or id_inventario, so
            // the first entry whose value is an object holding either key (here data) is used.
            res.has("id") || res.has("id_inventario") -> res
            else -> res.entrySet().firstOrNull { (_, v) ->
                v.isJsonObject && (v.asJsonObject.has("id") || v.asJsonObject.has("id_inventario"))
            }?.value?.asJsonObject
        }
        // The state is read again after the suspend call because the user may have switched items.
        // The merge happens only if the id still matches.
        val current = editingItem.value
        if (obj != null && current != null && str(current, "id") == id) {
            var changed = false
            for ((k, v) in obj.entrySet()) {
                if (!current.has(k)) {
                    current.add(k, v)
                    changed = true
                }
            }
            if (changed) {
                // Server values are applied to a copy, replacing existing keys too. If no key was
                // missing, values that differ from the server are left as they are.
                val copy = current.deepCopy()
                for ((k, v) in obj.entrySet()) {
                    copy.add(k, v)
                }
                // A new instance is assigned because the in-place adds above do not notify state
                // observers.
                editingItem.value = copy
            }
        }
    } catch (e: Exception) {
    }
}
