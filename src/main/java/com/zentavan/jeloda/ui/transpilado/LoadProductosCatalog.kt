/*
 * Loads the POS inventory catalog for a company, optionally narrowed to the selected branch, and
 * publishes it into Compose state. Items come from a top-level data array, then data.productos,
 * then unpackTranspiledPayload.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull
import com.zentavan.jeloda.ui.generado.objOrNull

suspend fun loadProductosCatalog(
    idEmpresa: Long,
    api: ModuloGeneradoApiService,
    selectedSucursalId: MutableLongState,
    productosCat: MutableState<List<JsonObject>>
) {
    runCatching {
        val p = mutableMapOf("id_empresa" to idEmpresa.toString())
        // A non-positive selected branch sends only id_empresa.
        if (selectedSucursalId.longValue > 0L) p["id_sucursal"] = selectedSucursalId.longValue.toString()
        api.getCatalogos("inventario/get-inventario-pos-scroll", p)
    }.getOrNull()?.let { j ->
        val prods = j.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: j.objOrNull("data")?.arrOrNull("productos")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(j).second
        // An empty result keeps the previous list, unlike the monederos and terceros loaders.
        if (prods.isNotEmpty()) productosCat.value = prods
    }
}
