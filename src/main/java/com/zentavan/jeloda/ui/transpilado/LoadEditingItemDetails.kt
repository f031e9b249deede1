/*
 * Fetches the full detail for the item being edited and merges it into the editing state. The
 * item's non-blank id is substituted into the endpoint template, and any failure is ignored.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

suspend fun loadEditingItemDetails(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>,
    endpoint: String = "carniceria/despostes/:id"
) {
    val current = editingItem.value ?: return
    val editId = current.str("id")?.takeIf { it.isNotBlank() } ?: return
    try {
        val detailRaw = getObject(
            api,
            endpoint.replace(":id", editId),
            mapOf("id_empresa" to "$idEmpresa", "id_sucursal" to "$idSucursal")
        )
        // The item may come wrapped; fall back to the first nested object that carries an id
        val detail = when {
            detailRaw == null -> null
            detailRaw.has("id") || detailRaw.has("id_inventario") -> detailRaw
            else -> detailRaw.entrySet()
                .mapNotNull { (_, value) -> value.takeIf { it.isJsonObject }?.asJsonObject }
                .firstOrNull { it.has("id") || it.has("id_inventario") }
        }
        // Editing may switch to another item while the request is in flight; merging into a
        // different id would mix records.
        editingItem.value?.takeIf { it.str("id") == editId }?.let { currentItem ->
            if (detail != null) {
                var changed = false
                // Keys missing from the current item are added to it in place, while existing keys
                // keep their values at this step.
                detail.entrySet().forEach { (key, value) ->
                    if (!currentItem.has(key)) {
                        currentItem.add(key, value)
                        changed = true
                    }
                }
                if (changed) {
                    // The copy is overwritten with every detail value, so detail wins on shared
                    // keys. Assigning a new object lets Compose see the change; if no key was new,
                    // nothing is reassigned.
                    val merged = currentItem.deepCopy()
                    detail.entrySet().forEach { (key, value) -> merged.add(key, value) }

                    editingItem.value = merged

                }
            }
        }
    } catch (e: Exception) {
    }
}
