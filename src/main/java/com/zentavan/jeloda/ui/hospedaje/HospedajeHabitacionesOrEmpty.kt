/*
 * Lists hospedaje/habitaciones through service.list; if the call throws, getOrElse returns an
 * empty list, so a failure looks the same as having no results.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.list

internal suspend fun hospedajeHabitacionesOrEmpty(
    service: ModuloGeneradoApiService,
    params: Map<String, String>,
): List<JsonObject> = runCatching { service.list("hospedaje/habitaciones", params) }.getOrElse { emptyList() }
