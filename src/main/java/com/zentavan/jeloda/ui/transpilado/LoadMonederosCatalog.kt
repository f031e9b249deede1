/*
 * Fetches the monederos catalog, for one branch or for the whole company when no branch id is
 * positive, and writes the parsed list into Compose state. A failed request leaves the state
 * unchanged.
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
    // A positive selected branch wins over idSucursal. For example, selected 0 and idSucursal 5
    // gives 5, while both 0 uses the company-wide endpoint with empParams.
    val sucForMon = if (selectedSucursalId.longValue > 0L) selectedSucursalId.longValue else idSucursal
    runCatching {
        if (sucForMon > 0L) api.getCatalogos("monederos/get-monederos-by-sucursal/$sucForMon")
        else api.getCatalogos("monederos/get-all-monederos", empParams)
    }.getOrNull()?.let { j ->
        val mon = j.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(j).second
        monederosCat.value = mon
    }
}
