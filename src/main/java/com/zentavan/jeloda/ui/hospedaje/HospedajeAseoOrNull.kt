/*
 * Makes the same hospedaje/aseo request as hospedajeAseo, but runCatching turns any thrown
 * exception into a null result instead.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject

internal suspend fun hospedajeAseoOrNull(
    service: ModuloGeneradoApiService,
    params: Map<String, String>,
): JsonObject? = runCatching { service.getObject("hospedaje/aseo", params) }.getOrNull()
