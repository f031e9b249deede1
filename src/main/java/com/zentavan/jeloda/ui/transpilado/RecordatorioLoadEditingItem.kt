package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the full recordatorio being edited and merges the fields it was missing.
 */
internal class RecordatorioLoadEditingItem(
    val api: ModuloGeneradoApiService,
    val idEmpresa: Long,
    val idSucursal: Long,
    val editingItem: MutableState<JsonObject?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(receiver: CoroutineScope) {
        val current = editingItem.value ?: return
        // A missing or blank id returns before any request is made.
        val id = (str(current, "id") ?: "").also { if (!it.isNotBlank()) return }
        try {
            // With id "42" the path becomes veterinaria/recordatorios/42.
            val res = getObject(api, "veterinaria/recordatorios/:id".replace(":id", id), mapOf("id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString()))
            // The record may come directly or nested inside one of the response's fields
            val uno = if (res != null) { if (res.has("id") || res.has("id_inventario")) res else res.entrySet().firstNotNullOfOrNull { (_, j) -> if (j.isJsonObject && (j.asJsonObject.has("id") || j.asJsonObject.has("id_inventario"))) j.asJsonObject else null } } else null
            // If current is {id:7, nota:"a"} and the fetch gives {id:7, nota:"b", fecha:"x"}, the
            // new state is {id:7, nota:"b", fecha:"x"}. If the fetch adds no new keys, nota stays
            // "a".
            if (uno != null && editingItem.value?.let { str(it, "id") } == id) { val current = editingItem.value!!; var add = false; uno.entrySet().forEach { if (!current.has(it.key)) { current.add(it.key, it.value); add = true } }; if (add) { val copy = current.deepCopy(); uno.entrySet().forEach { copy.add(it.key, it.value) }; editingItem.value = copy } }
        } catch (e: Exception) {
            // On failure the item keeps the values it already had
        }
    }
}
