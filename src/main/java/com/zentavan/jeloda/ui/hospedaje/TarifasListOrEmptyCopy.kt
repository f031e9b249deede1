/*
 * Fetches the hospedaje/tarifas listing, falling back to an empty list on any thrown exception.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.list

/**
 * The caller sees no error, so an empty result can also mean the call failed.
 */
suspend fun tarifasListOrEmptyCopy(service: ModuloGeneradoApiService, params: Map<String, String>) =
    runCatching { list(service, "hospedaje/tarifas", params) }.getOrDefault(emptyList())
