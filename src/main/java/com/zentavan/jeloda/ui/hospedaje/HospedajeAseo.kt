/*
 * Requests the hospedaje/aseo object through getObject with the caller's params, letting any
 * thrown exception reach the caller.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getObject

internal suspend fun hospedajeAseo(service: ModuloGeneradoApiService, params: Map<String, String>): JsonObject =
    service.getObject("hospedaje/aseo", params)
