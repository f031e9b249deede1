/*
 * Fetches the wallet catalog for one branch, or for the whole company when no positive branch id
 * exists, and publishes non-empty results to shared Compose state.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

suspend fun loadMonederosCatalog(
    idSucursal: Long,
    selectedSucursalId: MutableLongState,
    api: ModuloGeneradoApiService,
    empParams: Map<String, String>,
    monederosCat: MutableState<List<JsonObject>>
) {
    // A positive selected branch wins over idSucursal; e.g. selected 0 and idSucursal 7 gives 7,
    // so the by-branch path ends in /7.
    val sucForMon = if ((selectedSucursalId.longValue) > 0L) (selectedSucursalId.longValue) else idSucursal
    runCatching {
        if (sucForMon > 0L)
            api.getCatalogos("monederos/get-monederos-by-sucursal/$sucForMon")
        else api.getCatalogos("monederos/get-all-monederos", empParams)
    }.getOrNull()?.let { res ->
        val data = res.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(res).second
        // An empty list never replaces an already loaded catalog.
        if (data.isNotEmpty()) monederosCat.value = data
    }
}
