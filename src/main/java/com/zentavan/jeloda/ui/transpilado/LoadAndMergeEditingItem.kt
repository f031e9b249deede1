package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject
import com.zentavan.jeloda.ui.generado.str

/**
 * Loads the full apartado for the item being edited and fills in any fields
 * the current editing item is missing.
 */
internal suspend fun loadAndMergeEditingItem(
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    editingItem: MutableState<JsonObject?>
) {
    val current = editingItem.value ?: return
    // Without a non-blank id there is no apartado to request, so the item is left untouched.
    val idRaw = current.str("id")?.takeIf { it.isNotBlank() } ?: return

    val fetched = try {
        api.getObject(
            "joyeria/apartados/:id".replace(":id", idRaw),
            mapOf(
                "id_empresa" to idEmpresa.toString(),
                "id_sucursal" to idSucursal.toString()
            )
        )
    } catch (e: Exception) {
        // A failed or null fetch leaves the editing item unchanged.
        return
    } ?: return

    try {
        // The detail may be the response itself or wrapped in one of its members.
        val detail = when {
            fetched.has("id") || fetched.has("id_inventario") -> fetched
            else -> fetched.entrySet()
                .mapNotNull { entry -> entry.value.takeIf { it.isJsonObject }?.asJsonObject }
                .firstOrNull { objectLike -> objectLike.has("id") || objectLike.has("id_inventario") }
        } ?: return

        // Re-read after the suspending fetch, since the state may have been replaced meanwhile;
        // the merge targets whatever item is current now.
        val currentSnapshot = editingItem.value?.takeIf { it.str("id") == idRaw } ?: return
        var hasMissingFields = false
        detail.entrySet().forEach { (key, value) ->
            if (!currentSnapshot.has(key)) {
                currentSnapshot.add(key, value)
                hasMissingFields = true
            }
        }
        // The state is reassigned only when at least one key was added; otherwise the item stays
        // as it is.
        if (hasMissingFields) {
            val merged = currentSnapshot.deepCopy()
            detail.entrySet().forEach { (key, value) -> merged.add(key, value) }
            editingItem.value = merged
        }
    } catch (e: Exception) {
        // A failed merge leaves the editing item as it was.
    }
}
