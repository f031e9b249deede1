/*
 * Loads the resource catalog for a company, optionally narrowed to the selected branch, and writes
 * it into Compose state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

internal suspend fun loadRecursos(
    idEmpresa: Long,
    api: ModuloGeneradoApiService,
    config: TranspiledCalendarConfig,
    selectedSucursalId: MutableLongState,
    recursosCat: MutableState<List<JsonObject>>
) {
    val params = mutableMapOf("id_empresa" to idEmpresa.toString())
    // Only a positive branch id adds id_sucursal; a value of 0 sends just id_empresa and so
    // requests company-wide resources.
    if (selectedSucursalId.longValue > 0L) params["id_sucursal"] = selectedSucursalId.longValue.toString()
    // A blank configured endpoint, including one that is only whitespace, falls back to
    // "spa/recursos".
    val recursosEp = if (config.recursosEp.isBlank()) "spa/recursos" else config.recursosEp
    // Failures are swallowed, leaving recursosCat unchanged.
    runCatching { api.getCatalogos(recursosEp, params) }.onSuccess { payload ->
        val data = payload.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(payload).second
        recursosCat.value = data
    }
}
