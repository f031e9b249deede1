/*
 * Fetches the terceros catalog with the company query parameters and stores it in Compose state. A
 * request that throws leaves the state as it was.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

suspend fun loadTercerosCatalog(
    api: ModuloGeneradoApiService,
    empParams: Map<String, String>,
    tercerosCat: MutableState<List<JsonObject>>
) {
    val resTer = runCatching {
        api.getCatalogos("terceros/get-all-terceros", empParams)
    }.getOrNull()
    resTer?.let { j ->
        val ter = j.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: j.arrOrNull("registros")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(j).second
        tercerosCat.value = ter
    }
}
