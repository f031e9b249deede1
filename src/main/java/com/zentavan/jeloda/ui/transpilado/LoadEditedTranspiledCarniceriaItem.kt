/*
 * Fetches the full detail of the item being edited and merges it into the in-memory copy. Nothing
 * happens without an item, with a blank id, or when the request throws. When the detail brings
 * keys the copy lacked, the state receives a fresh copy carrying every detail value.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

suspend fun loadEditedTranspiledCarniceriaItem(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>,
) {
    val editObj = editingItem.value ?: return
    val editId = editObj.str("id")?.takeIf { it.isNotBlank() } ?: return
    val res = try {
        getObject(
            api,
            "carniceria/transformaciones/:id".replace(":id", editId),
            mapOf(
                "id_empresa" to "$idEmpresa",
                "id_sucursal" to "$idSucursal"
            )
        )
    } catch (e: Exception) {
        return
    }

    try {
        // The detail may come directly or wrapped inside one of the response's fields
        val detailObj = when {
            // Example: a response {"data": {"id": 5}} has no top-level id, so the first nested
            // object holding id or id_inventario is used.
            res != null && (res.has("id") || res.has("id_inventario")) -> res
            res != null -> res.entrySet().find { (_, value) ->
                value.isJsonObject && (value.asJsonObject.has("id") || value.asJsonObject.has("id_inventario"))
            }?.value?.asJsonObject
            else -> null
        }
        // The state is read again because it may have been cleared while the request was
        // suspended.
        if (detailObj != null && editingItem.value != null) {
            val currentObj = editingItem.value!!
            var changed = false
            // Missing keys are added to the current object in place; keys it already has are kept
            // at this step.
            detailObj.entrySet().forEach { (key, value) ->
                if (!currentObj.has(key)) {
                    currentObj.add(key, value)
                    changed = true
                }
            }
            // If every detail key already existed, nothing is assigned and existing values stay as
            // they were.
            if (changed) {
                // The copy is overwritten with all detail values, and assigning this new instance
                // records the state change that the in-place additions alone would not.
                val fully = currentObj.deepCopy()
                detailObj.entrySet().forEach { (key, value) ->
                    fully.add(key, value)
                }
                editingItem.value = fully
            }
        }
    } catch (e: Exception) {
        // A failed merge leaves the item being edited as it was
    }
}
