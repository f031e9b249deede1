/*
 * Fetches the purchase record for the item being edited and merges its fields into editingItem; a
 * failed or empty request, or an error while merging, ends the function silently.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

suspend fun loadEditingItemCoroutine(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>
) {
    val currentItem = editingItem.value ?: return
    // Nothing is fetched when no item is being edited or its id is blank.
    val editId = str(currentItem, "id")?.takeIf { it.isNotBlank() } ?: return
    
    val res: JsonObject = try {
        getObject(
            api,
            "compras/get-compra-by-id/:id".replace(":id", editId),
            mapOf(
                "id_empresa" to idEmpresa.toString(),
                "id_sucursal" to idSucursal.toString()
            )
        ) ?: return
    } catch (e: Exception) {
        return
    }
    
    try {
        // La respuesta puede venir envuelta: se busca el primer objeto que tenga id
        val item = if (res.has("id") || res.has("id_inventario")) res else {
            res.entrySet().map { it.value }.firstOrNull { it.isJsonObject && (it.asJsonObject.has("id") || it.asJsonObject.has("id_inventario")) }?.asJsonObject
        }
        
        // The id is checked again because editingItem may have changed during the request, and a
        // response for another item is dropped.
        if (item != null && editingItem.value?.let { str(it, "id") } == editId) {
            val merged = editingItem.value!!
            var hasChanges = false
            for ((key, value) in item.entrySet()) {
                if (merged.has(key)) continue
                merged.add(key, value)
                hasChanges = true
            }
            if (hasChanges) {
                // Only after at least one new key was added does a copy take every response value,
                // so {id:5,nombre:A} plus {id:5,nombre:B,total:10} becomes
                // {id:5,nombre:B,total:10}; without a new key, server values are ignored.
                val updated = merged.deepCopy()
                for ((key, value) in item.entrySet()) {
                    updated.add(key, value)
                }
                editingItem.value = updated
            }
        }
    } catch (err: Exception) {
        // Los errores al procesar la respuesta se ignoran
    }
}
