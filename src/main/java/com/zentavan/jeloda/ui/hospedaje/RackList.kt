/*
 * Fetches the hospedaje/rack listing through the shared list helper.
 */
package com.zentavan.jeloda.ui.hospedaje

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.list

/**
 * Errors thrown by list reach the caller unchanged.
 */
suspend fun rackList(service: ModuloGeneradoApiService, params: Map<String, String>) =
    list(service, "hospedaje/rack", params)
