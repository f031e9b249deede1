/*
 * Stores the order returned by a status-update response in the local order table, and `!!` throws
 * if `response.data` is null.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity
import com.zentavan.jeloda.data.model.ApiResponse
import com.zentavan.jeloda.data.model.OrdenServicio

internal suspend fun OrdenServicioRepository.updateEstadoInsertar(
    response: ApiResponse<OrdenServicio>
) {
    ordenDao.insertar(OrdenServicioEntity.fromDomain(response.data!!))
}
