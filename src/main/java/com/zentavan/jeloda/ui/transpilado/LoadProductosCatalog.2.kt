/*
 * Loads the point-of-sale inventory catalog for a company, narrowed to the selected branch when
 * its id is positive, and stores any non-empty product list in shared Compose state.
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
    // Products are read from a top-level data array, then from data.productos, then from
    // unpackTranspiledPayload; a failed request leaves productosCat unchanged.
    runCatching {
        val pMap = mutableMapOf("id_empresa" to idEmpresa.toString())
        if ((selectedSucursalId.longValue) > 0L) pMap["id_sucursal"] = (selectedSucursalId.longValue).toString()
        api.getCatalogos("inventario/get-inventario-pos-scroll", pMap)
    }.getOrNull()?.let { res ->
        val data = res.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: res.objOrNull("data")?.let { it.arrOrNull("productos")?.mapNotNull { e -> if (e.isJsonObject) e.asJsonObject else null } }
            ?: unpackTranspiledPayload(res).second
        if (data.isNotEmpty()) productosCat.value = data
    }
}
