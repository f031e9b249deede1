/*
 * Fetches the hospedaje/tarifas listing and returns an empty list when the request fails.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.list

/**
 * An empty result may mean either no tariffs or a thrown exception.
 */
suspend fun tarifasListOrEmpty(service: ModuloGeneradoApiService, params: Map<String, String>) =
    runCatching { list(service, "hospedaje/tarifas", params) }.getOrDefault(emptyList())
