/*
 * Builds a services catalog from the barberia and spa endpoints, keeping rows in arrival order and
 * dropping repeated or non-positive ids. The calendar overload always adds spa after barberia,
 * while the KDS overload queries spa only when barberia gave nothing or the slug is "spa". Both
 * write serviciosCat only when something was collected.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull
import com.zentavan.jeloda.ui.generado.longOrNull

internal suspend fun loadServicios(
    config: TranspiledCalendarConfig,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    empParams: Map<String, String>,
    serviciosCat: MutableState<List<JsonObject>>
) {
    val servicios = mutableListOf<JsonObject>()
    val seenIds = linkedSetOf<Long>()
    // Rows with a missing, zero or negative id are discarded. seenIds.add returns false for a
    // repeat, so an id already taken from the barberia response is not added again from spa.
    fun appendServicio(raw: JsonObject) {
        val id = raw.longOrNull("id") ?: 0L
        if (id > 0L && seenIds.add(id)) {
            servicios.add(raw)
        }
    }

    // Para BARBERIA, cargar tambien los servicios del modulo barberia.
    if (config.modSlug == "barberia") {
        runCatching {
            api.getCatalogos(
                "barberia/servicios/get-all-servicios/$idEmpresa",
                mapOf("modulo" to "BARBERIA")
            )
        }.onSuccess { payload ->
            val data = payload.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
                ?: unpackTranspiledPayload(payload).second
            data.forEach(::appendServicio)
        }
    }

    // This call runs whatever barberia returned, so barberia rows stay ahead of spa rows in the
    // merged list.
    runCatching { api.getCatalogos("spa/servicios/get-all/$idEmpresa", empParams) }.onSuccess { payload ->
        val data = payload.arrOrNull("data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(payload).second
        data.forEach(::appendServicio)
    }

    // The previous catalog is kept when both calls fail or yield no valid ids.
    if (servicios.isNotEmpty()) {
        serviciosCat.value = servicios
    }
}

/** Carga servicios de barbería y/o spa, sin repetir ids. */
internal suspend fun loadServicios(
    config: TranspiledKdsConfig,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    empParams: Map<String, String>,
    serviciosCat: MutableState<List<JsonObject>>
) {
    val merged = mutableListOf<JsonObject>()
    val seenIds = linkedSetOf<Long>()
    // Parses one response and merges its rows into merged under the same unique-positive-id rule.
    fun collect(json: JsonObject) {
        val rows = arrOrNull(json, "data")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }
            ?: unpackTranspiledPayload(json).second
        for (row in rows) {
            val id = longOrNull(row, "id") ?: 0L
            if (id > 0L && seenIds.add(id)) merged.add(row)
        }
    }

    if (config.modSlug == "barberia") {
        runCatching {
            api.getCatalogos(
                "barberia/servicios/get-all-servicios/$idEmpresa",
                mapOf("modulo" to "BARBERIA")
            )
        }.onSuccess(::collect)
    }

    // Se consulta spa si barbería no devolvió nada o si el módulo es spa.
    if (merged.isEmpty() || config.modSlug == "spa") {
        // For example, with slug "barberia" and barberia returning ids 3 and 5, spa is skipped. If
        // barberia fails or returns nothing, spa fills the list.
        runCatching {
            api.getCatalogos("spa/servicios/get-all/$idEmpresa", empParams)
        }.onSuccess(::collect)
    }

    if (merged.isNotEmpty()) serviciosCat.value = merged
}
