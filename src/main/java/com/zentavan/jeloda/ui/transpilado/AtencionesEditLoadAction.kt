package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.CoroutineScope

/**
 * Carga completa de los campos del item para edit (modo pantalla completa
 * Atencion) via `GET veterinaria/atenciones/<id>`. Si la llamada falla,
 * se deja el item como esta.
 *
 * Merge: los campos no presentes en el seleccionado se agregan; si se
 * agrego alguno, se publica una copia donde los valores del source ganan.
 */
internal class AtencionesEditLoadAction(
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val editingItem: MutableState<JsonObject?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val current = editingItem.value ?: return
        // A missing or blank id cannot form the detail path, so nothing loads.
        val itemId = str(current, "id").takeIf { !it.isNullOrBlank() } ?: return
        // Detail endpoint.
        val res = try {
            // For example, id "42" gives "veterinaria/atenciones/42".
            val resolved = "veterinaria/atenciones/:id".replace(":id", itemId)
            getObject(api, resolved, mapOf(
                "id_empresa" to idEmpresa.toString(),
                "id_sucursal" to idSucursal.toString()
            ))
        } catch (e: Exception) {
            return
        }
        try {
            val source = when {
                res == null -> null
                // La respuesta es el item directamente.
                res.has("id") || res.has("id_inventario") -> res
                else -> {
                    // Respuesta envuelta: buscar el primer value que sea
                    // JsonObject con "id" o "id_inventario".
                    res.entrySet().firstNotNullOfOrNull { (_, v) ->
                        if (v.isJsonObject && (v.asJsonObject.has("id") || v.asJsonObject.has("id_inventario")))
                            v.asJsonObject else null
                    }
                }
            } ?: return
            // Re-read the state after the request; if editing has ended meanwhile, drop the
            // result.
            val currentReset = editingItem.value ?: return
            // Agregar al seleccionado los campos que no tenga.
            var added = false
            source.entrySet().forEach { (k, v) ->
                if (!currentReset.has(k)) { currentReset.add(k, v); added = true }
            }
            // If the source brings no new key, nothing is published, even when values differ.
            if (added) {
                // Reassign reference para forzar recomposition (mutar el
                // JsonObject en place no dispara rebuild porque el valor
                // del state sigue siendo la misma referencia).
                val updated = currentReset.deepCopy()
                // The source wins on every key. For example, {id:1, nombre:"a"} merged with {id:1,
                // nombre:"b", peso:3} gives nombre "b" and peso 3.
                source.entrySet().forEach { (k, v) -> updated.add(k, v) }
                editingItem.value = updated
            }
        } catch (e: Exception) { /* keep what we have */ }
    }
}
