package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

/**
 * LoadEditingItem — enriquecimiento opcional del item que se abre.
 * Llama `veterinaria/consentimientos/<editingId>` con los ids de contexto y mezcla campos nuevos en editingItem.
 */
suspend fun loadEditingItem(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>
) {
    val item = editingItem.value ?: return
    // A missing or blank id skips the request.
    val editId = str(item, "id")?.takeIf { it.isNotBlank() } ?: return
    val res = try {
        getObject(
            api,
            "veterinaria/consentimientos/:id".replace(":id", editId),
            mapOf(
                "id_empresa" to idEmpresa.toString(),
                "id_sucursal" to idSucursal.toString()
            )
        )
    } catch (_: Exception) {
        return
    }
    try {
        // Si la fila no viene plana, busca el primer objeto anidado con id.
        val rec: JsonObject? = when {
            res != null && (res.has("id") || res.has("id_inventario")) -> res
            res != null -> {
                var found: JsonObject? = null
                // The first nested object with an id key, in entry order, is used.
                for (e in res.entrySet()) {
                    if (e.value.isJsonObject) {
                        val o = e.value.asJsonObject
                        if (o.has("id") || o.has("id_inventario")) { found = o; break }
                    }
                }
                found
            }
            else -> null
        }
        // Read again after the request suspends. If the item was cleared in the meantime, nothing
        // is merged.
        val current = editingItem.value?.takeIf { str(it, "id") == editId } ?: return
        if (rec != null) {
            var changed = false
            for ((k, v) in rec.entrySet()) {
                if (!current.has(k)) { current.add(k, v); changed = true }
            }
            // The state is replaced only when rec adds a key absent from current. Otherwise the
            // item stays as is.
            if (changed) {
                // Assigning a copy gives the state a different object from the one it already
                // holds.
                val merged = current.deepCopy()
                // sobrescribir con los valores recibidos del backend
                for ((k, v) in rec.entrySet()) merged.add(k, v)
                editingItem.value = merged
            }
        }
    } catch (_: Exception) { }
}
