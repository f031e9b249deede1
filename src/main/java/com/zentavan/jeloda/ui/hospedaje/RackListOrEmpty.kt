/*
 * Fetches the hospedaje/rack listing and returns an empty list when the request fails.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.list

/**
 * An empty result may mean either no rows or a thrown exception.
 */
suspend fun rackListOrEmpty(service: ModuloGeneradoApiService, params: Map<String, String>) =
    runCatching { list(service, "hospedaje/rack", params) }.getOrDefault(emptyList())
