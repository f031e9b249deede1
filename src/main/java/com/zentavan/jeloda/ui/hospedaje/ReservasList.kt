/*
 * Fetches the hospedaje/reservas listing as Gson JsonObject rows through the shared list helper.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.list

/**
 * The explicit List<JsonObject> type fixes what list must return here.
 */
suspend fun reservasList(
    service: ModuloGeneradoApiService,
    params: Map<String, String>
) : List<JsonObject> {
    // Errors from list reach the caller.
    return list(service, "hospedaje/reservas", params)
}
