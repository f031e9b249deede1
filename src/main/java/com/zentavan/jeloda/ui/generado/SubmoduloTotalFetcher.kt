package com.zentavan.jeloda.ui.generado

import com.google.gson.JsonObject

// Counts a submodule's records: "total" if present, otherwise the size of a "data"
// array, 1 for a single "data" object, 0 for anything else or on any failure.
internal suspend fun fetchSubmoduloTotal(
    idEmp: Long,
    effectiveSucId: Long?,
    api: ModuloGeneradoApiService,
    item: SubmoduloMeta
): Pair<String, Int> {
    return try {
        // Without a total, the count comes from this first page only, so it is at most what the
        // server returns for that page.
        val params = mutableMapOf("page" to "1", "limit" to "50")
        if (idEmp > 0L) params["id_empresa"] = idEmp.toString()
        if (effectiveSucId != null) params["id_sucursal"] = effectiveSucId.toString()
        when (val page = api.getPaginated(item.listUrl(), params)) {
            is JsonObject -> {
                // A JSON null total falls back to counting data, but a non-numeric total throws
                // and yields 0.
                val total = page.get("total")?.takeIf { !it.isJsonNull }?.asInt
                val data = page.get("data")?.takeIf { !it.isJsonNull }
                if (total != null) {
                    item.slug to total
                } else when {
                    data != null && data.isJsonArray -> item.slug to data.asJsonArray.size()
                    data != null && data.isJsonObject -> item.slug to 1
                    else -> item.slug to 0
                }
            }
            else -> item.slug to 0
        }
    } catch (e: Exception) {
        item.slug to 0
    }
}
