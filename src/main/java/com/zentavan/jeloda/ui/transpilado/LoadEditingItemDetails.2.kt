package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.str

suspend fun loadEditingItemDetails(api: ModuloGeneradoApiService, idEmpresa: Long, idSucursal: Long, editingItem: MutableState<JsonObject?>) {
    // Completa el item en edición con los detalles obtenidos del endpoint individual.
    val active = editingItem.value ?: return
    // Returns without a request when there is no item in edition or its id is blank.
    val itemId = str(active, "id")?.takeIf { it.isNotBlank() } ?: return

    try {
        val response = com.zentavan.jeloda.ui.generado.getObject(
            api,
            "taller/inspecciones/:id".replace(":id", itemId),
            mapOf("id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString())
        )

        // La respuesta puede venir directa o envuelta dentro de otro objeto
        val payloadCandidate = if (response != null) {
            // Taken as the record if it has "id" or "id_inventario". Otherwise the first nested
            // object with either key is used. If none has one, nothing is merged.
            if (response.has("id") || response.has("id_inventario")) response else {
                val entry = response.entrySet().firstOrNull { val v = it.value; v.isJsonObject && (v.asJsonObject.has("id") || v.asJsonObject.has("id_inventario")) }
                entry?.value?.asJsonObject
            }
        } else null

        // Agrega al item actual los campos que le falten
        val currentItem = editingItem.value
        if (payloadCandidate != null && currentItem != null) {
            var changed = false
            for ((key, value) in payloadCandidate.entrySet()) {
                // Existing keys are never overwritten here; only missing fields are added.
                if (!currentItem.has(key)) {
                    currentItem.add(key, value)
                    changed = true
                }
            }
            if (changed) {
                // Forzar recomposición clonando
                val refreshed = currentItem.deepCopy()
                // On the copy, add replaces existing keys, so every payload value wins over the
                // current one.
                for ((key, value) in payloadCandidate.entrySet()) refreshed.add(key, value)
                editingItem.value = refreshed
            }
        }
    } catch (e: Exception) {
        // Si falla, se conserva el item tal como está.
    }
}
