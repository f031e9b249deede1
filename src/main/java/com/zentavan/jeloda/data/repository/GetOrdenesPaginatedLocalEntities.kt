/*
 * Reads every cached order of one branch, and `!!` throws if `idSucursal` is null.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity

internal suspend fun OrdenServicioRepository.getOrdenesPaginatedLocalEntities(
    idSucursal: Long?
): List<OrdenServicioEntity> = ordenDao.obtenerPorSucursal(idSucursal!!)
