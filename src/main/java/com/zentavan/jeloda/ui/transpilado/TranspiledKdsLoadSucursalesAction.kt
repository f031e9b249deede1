package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull

/** Carga el catálogo de sucursales; si el primer endpoint no devuelve ninguna, prueba el de la empresa. */
internal suspend fun transpiledKdsLoadSucursalesAction(
    api: ModuloGeneradoApiService,
    empParams: Map<String, String>,
    sucursalesCat: MutableState<List<JsonObject>>
) {
    // Solo los fallos de la llamada dan lista vacía; los errores al leer la respuesta se propagan.
    suspend fun parse(epName: String) = runCatching { api.getCatalogos(epName, empParams) }.map { body ->
        body.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(body).second
    }.getOrDefault(emptyList())
    // A failed call and an empty list both yield an empty result, so either one leads to the
    // second endpoint.
    val sucs = parse("sucursals/get-all-sucursals")
    // Return early so a non-empty first result is never overwritten by the fallback.
    if (sucs.isNotEmpty()) { sucursalesCat.value = sucs; return }
    // If the fallback is also empty, sucursalesCat keeps its previous value.
    parse("sucursals/get-all-sucursals-for-empresa").let { if (it.isNotEmpty()) sucursalesCat.value = it }
}
