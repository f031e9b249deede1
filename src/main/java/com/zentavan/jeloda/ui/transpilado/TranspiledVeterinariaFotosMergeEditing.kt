/*
 * Fetches the full photo record for the item being edited and merges its fields into editingItem.
 * A missing or blank id, an unusable response or any exception leaves the state as it was.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

internal suspend fun transpiledVeterinariaFotosMergeEditing(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>,
) {
    val baseItem = editingItem.value ?: return
    val idStr = str(baseItem, "id") ?: return
    if (idStr.isBlank()) return
    try {
        val resolvedPath = "veterinaria/fotos/:id".replace(":id", idStr)
        val params = mapOf("id_empresa" to "$idEmpresa","id_sucursal" to "$idSucursal")
        val full = getObject(api, resolvedPath, params)
        var detail: JsonObject? = null
        if (full != null) {
            detail =
                when {
                    // The response is used as it is if it carries id or id_inventario. Otherwise
                    // the first nested object with either key is taken, as in {"data": {"id": 5}},
                    // and the result is null if there is none.
                    full.has("id") || full.has("id_inventario") -> full
                    else ->
                        full.entrySet()
                            .firstNotNullOfOrNull { entry ->
                                entry.value.takeIf { value ->
                                    value.isJsonObject &&
                                        (value.asJsonObject.has("id") || value.asJsonObject.has("id_inventario"))
                                }?.asJsonObject
                            }
                }
        }
        // editingItem is read again after the suspending fetch, because it may have changed or
        // been cleared in the meantime.
        val current = editingItem.value
        if (detail != null && current != null) {
            var changed = false
            // Only keys missing from the current item are added, in place. For example, current
            // {id:5, nombre:a} with detail {id:5, nombre:b, url:x} gains url.
            detail.entrySet().forEach { (key, value) ->
                if (!current.has(key)) {
                    current.add(key, value)
                    changed = true
                }
            }
            if (changed) {
                val merged = current.deepCopy()
                // The copy then takes every detail value, so in that example nombre becomes b.
                // When no new key was found, differing values are not applied. Assigning a new
                // object lets Compose see the change.
                detail.entrySet().forEach { (key, value) -> merged.add(key, value) }
                editingItem.value = merged
            }
        }
    } catch (_: Exception) {
    }
}
