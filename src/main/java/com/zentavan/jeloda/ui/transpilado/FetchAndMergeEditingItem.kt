/*
 * Loads the record being edited by its id, scoped to company and branch, and merges the server's
 * fields into the editing state. It reads `editingItem` once before the suspending call and again
 * after it. A new object is published only when the server adds keys that the local item lacks.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

suspend fun fetchAndMergeEditingItem(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>,
) {
    // Without a current item or a non-blank id, nothing is fetched and the state is left
    // untouched.
    val editItem = editingItem.value ?: return
    val editId = editItem.str("id")
    if (editId.isNullOrBlank()) return
    try {
        val endpoint = "inventario/get-inventario-by-id/:id".replace(":id", editId)
        val params = mapOf("id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString())
        val response = getObject(api, endpoint, params)
        // Use the response itself if it carries an id, otherwise the first nested object that does
        val fullRecord = response?.let { res ->
            if (res.has("id") || res.has("id_inventario")) {
                res
            } else {
                res.entrySet().firstNotNullOfOrNull { (_, v) ->
                    if (v.isJsonObject && (v.asJsonObject.has("id") || v.asJsonObject.has("id_inventario"))) {
                        v.asJsonObject
                    } else {
                        null
                    }
                }
            }
        }
        // The fetch suspends, so the user may switch items before it returns; the merge runs only
        // if the state still holds the same id.
        if (fullRecord != null && editingItem.value?.str("id") == editId) {
            val current = editingItem.value!!
            var changed = false
            fullRecord.entrySet().forEach { (k, v) ->
                if (!current.has(k)) {
                    current.add(k, v)
                    changed = true
                }
            }
            // When keys were added, a copy takes every server field, overwriting shared keys, and
            // replaces the state. For example, local {id, nombre:a} and server {id, nombre:b,
            // precio} publish nombre b and precio.
            if (changed) {
                val mutated = current.deepCopy()
                fullRecord.entrySet().forEach { (k, v) -> mutated.add(k, v) }
                editingItem.value = mutated
            }
        }
    } catch (e: Exception) {
        // Ignore silently
    }
}
