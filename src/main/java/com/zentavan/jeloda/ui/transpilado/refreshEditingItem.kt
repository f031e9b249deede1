/*
 * Refetches the exam being edited and merges the server fields into the editing state. It returns
 * quietly when nothing is being edited, the id is blank or the fetch fails, and it swallows errors
 * while merging.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

suspend fun refreshEditingItem(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>
) {
    val current = editingItem.value ?: return
    // The id is read once so the later check can tell whether the user switched items during the
    // suspended request.
    val editId = (current.str("id")?.takeIf { it.isNotBlank() }) ?: return
    val freshRoot = try {
        val endpoint = "veterinaria/examenes/:id".replace(":id", editId)
        val params = mapOf("id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString())
        api.getObject(endpoint, params)
    } catch (_: Exception) {
        return
    }

    try {
        // The record may come wrapped inside one of the response's nested objects
        val unwrapped = freshRoot?.let { fr ->
            if (fr.has("id") || fr.has("id_inventario")) fr
            else fr.entrySet().asSequence().mapNotNull { (_, v) ->
                if (v.isJsonObject && (v.asJsonObject.has("id") || v.asJsonObject.has("id_inventario"))) v.asJsonObject else null
            }.firstOrNull()
        }

        val fresh = unwrapped
        // Skipped if editing was cleared or moved to a different id while the request was running.
        if (fresh != null && editingItem.value?.str("id") == editId) {
            val curr = editingItem.value!!
            var shouldUpdate = false
            fresh.entrySet().forEach { (k, v) ->
                if (!curr.has(k)) {
                    // Missing keys are added to the current object itself, before any copy is
                    // made.
                    curr.add(k, v)
                    shouldUpdate = true
                }
            }
            // Replaced only when new keys arrived. With local {id:5, nombre:A} and fresh {id:5,
            // nombre:B, peso:3}, peso is new, so the result is {id:5, nombre:B, peso:3}. If fresh
            // were only {id:5, nombre:B}, nombre would stay A.
            if (shouldUpdate) {
                // The copy gives the state a new instance, and the loop after it lets server
                // values overwrite the local ones.
                val merged = curr.deepCopy()
                fresh.entrySet().forEach { (k, v) ->
                    merged.add(k, v)
                }
                editingItem.value = merged
            }
        }
    } catch (_: Exception) {
    }
}
