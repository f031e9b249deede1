/*
 * Reads a company's cached sub-locations from the local database, passing the optional branch and
 * location filters straight to the DAO.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.SubUbicacionEntity

internal suspend fun loadSubUbicaciones(
    repository: InventarioRepository,
    idEmpresa: Long,
    idSucursal: Long?,
    idUbicacion: Long?
): List<SubUbicacionEntity> {
    return repository.subUbicacionDao.getSubUbicaciones(idEmpresa, idSucursal, idUbicacion)
}
