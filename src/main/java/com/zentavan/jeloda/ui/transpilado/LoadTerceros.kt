/*
 * Fetches the third-party catalog and publishes its rows to a Compose state. The previous list
 * stays when the request throws or returns nothing.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

/** Carga catálogo de terceros; solo actualiza el estado si llegan filas. */
internal suspend fun loadTerceros(
    api: ModuloGeneradoApiService,
    empParams: Map<String, String>,
    tercerosCat: MutableState<List<JsonObject>>
) {
    // On success, rows come from "data", else "registros", else the unpackTranspiledPayload
    // fallback, and non-object elements are skipped.
    runCatching {
        api.getCatalogos("terceros/get-all-terceros", empParams)
    }.onSuccess { json ->
        val rows = arrOrNull(json, "data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: arrOrNull(json, "registros")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(json).second
        if (rows.isNotEmpty()) tercerosCat.value = rows
    }
}
