/*
 * Writes a fetched page of orders into the local table, and empties the table first only when
 * listing one branch with no status or search filter.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity
import com.zentavan.jeloda.data.model.OrdenesPaginatedResponse

internal suspend fun OrdenServicioRepository.getOrdenesPaginatedCache(
    idSucursal: Long?,
    estado: String?,
    search: String?,
    response: OrdenesPaginatedResponse
) {
    // For example, `idSucursal=3`, `estado=null` and `search=" "` clear the table so it keeps only
    // this page, while any `estado` or `search` keeps the existing rows.
    if (idSucursal != null && estado == null
        && (search.isNullOrBlank())
    ) {
        ordenDao.limpiarTabla()
    }
    ordenDao.insertarTodas(response.data.map { OrdenServicioEntity.fromDomain(it) })
}
