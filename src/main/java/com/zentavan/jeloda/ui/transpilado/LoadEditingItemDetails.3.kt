/*
 * Fetches the full record for the item being edited and merges it into the editing state. Nothing
 * happens when no item is set or its id is blank, and any fetch or merge error is swallowed.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

private suspend fun loadEditingItemDetails(
    api          : ModuloGeneradoApiService,
    idEmpresa    : Long,
    idSucursal   : Long,
    editingItem  : MutableState<JsonObject?>,
) {
    val item  = editingItem.value ?: return
    val pfId  = str(item, "id")?.takeIf { it.isNotBlank() } ?: return

    val modelObj = try {
        getObject(api,
            "veterinaria/preventivos/:id".replace(":id", pfId),
            mapOf(
                "id_empresa"  to idEmpresa.toString(),
                "id_sucursal" to idSucursal.toString(),
            )
        )
    } catch (_: Exception) { null }

    // The record is the response itself when it has id or id_inventario, otherwise the first
    // object value that has either key.
    try {
        // La respuesta puede traer el registro directamente o anidado en alguna de sus claves
        val resolved = modelObj?.takeIf { it.has("id") || it.has("id_inventario") }
            ?: run {
                var result: JsonObject? = null
                if (modelObj != null) {
                    for ((_, value) in modelObj.entrySet()) {
                        if (value.isJsonObject &&
                            (value.asJsonObject.has("id") || value.asJsonObject.has("id_inventario"))) {
                            result = value.asJsonObject
                            break
                        }
                    }
                }
                result
            }

        if (resolved != null) {
            val currentItem = editingItem.value
            if (currentItem != null) {
                var changed = false
                for ((key, value) in resolved.entrySet()) {
                    // Missing keys are also added in place to the object the state already holds.
                    if (!currentItem.has(key)) { currentItem.add(key, value); changed = true }
                }
                // A new copy is assigned only when some key was missing, and it then takes every
                // resolved value. Example: item {id, nombre:A} with resolved {id, nombre:B, dosis}
                // gains dosis, so the copy also gets nombre B; resolved {id, nombre:B} alone
                // changes nothing.
                if (changed) editingItem.value = currentItem.deepCopy().also { merged ->
                    for ((key, value) in resolved.entrySet()) merged.add(key, value)
                }
            }
        }
    } catch (_: Exception) {}
}
