/*
 * Fetches the employee catalog once and publishes the resulting list of JSON objects into the
 * given Compose state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

internal suspend fun loadEmpleados(
    api: ModuloGeneradoApiService,
    empParams: Map<String, String>,
    empleadosCat: MutableState<List<JsonObject>>
) {
    // A failed call is swallowed, so the state keeps its previous list. Non-object entries of
    // "data" are dropped, and without a "data" array the second part of unpackTranspiledPayload is
    // used.
    runCatching { api.getCatalogos("empleados/get-all-empleados", empParams) }.onSuccess { payload ->
        val data = payload.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(payload).second
        empleadosCat.value = data
    }
}
