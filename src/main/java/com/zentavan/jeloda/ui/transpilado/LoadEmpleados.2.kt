/*
 * Fetches the employee catalog and publishes its rows to a Compose state. The previous list stays
 * in place when the request throws or returns no rows.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

/** Carga el catálogo de empleados; solo actualiza el estado si llegan filas. */
internal suspend fun loadEmpleados(
    api: ModuloGeneradoApiService,
    empParams: Map<String, String>,
    empleadosCat: MutableState<List<JsonObject>>
) {
    runCatching {
        api.getCatalogos("empleados/get-all-empleados", empParams)
    }.onSuccess { json ->
        val rows = arrOrNull(json, "data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(json).second
        // An empty result is never written, so an earlier non-empty list survives a blank
        // response.
        if (rows.isNotEmpty()) empleadosCat.value = rows
    }
}
