/*
 * Loads the resource catalog for a company from a configurable endpoint, filtered by the selected
 * branch when its id is positive.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

suspend fun loadRecursosCatalog(
    idEmpresa: Long,
    api: ModuloGeneradoApiService,
    config: TranspiledKdsConfig,
    selectedSucursalId: MutableLongState,
    recursosCat: MutableState<List<JsonObject>>
) {
    runCatching {
        val pMap = mutableMapOf("id_empresa" to idEmpresa.toString())
        if ((selectedSucursalId.longValue) > 0L) pMap["id_sucursal"] = (selectedSucursalId.longValue).toString()
        // A blank recursosEp falls back to the spa/recursos path.
        val ep = config.recursosEp.ifBlank { "spa/recursos" }
        api.getCatalogos(ep, pMap)
    }.getOrNull()?.let { res ->
        val data = res.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(res).second
        // Unlike the other catalog loaders, an empty result is stored too, clearing earlier
        // entries; only a failed request leaves them.
        recursosCat.value = data
    }
}
