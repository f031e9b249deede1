/*
 * Turns fetched Ubicacion models into entities and inserts them through ubicacionDao.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Ubicacion

internal suspend fun InventarioRepository.cacheUbicaciones(
    idSucursal: Long?,
    idEmpresa: Long,
    data: List<Ubicacion>
) {
    // A null or 0 idSucursal first clears all of idEmpresa's cached rows; any other id inserts
    // without clearing.
    when {
        idSucursal == null -> ubicacionDao.clearUbicaciones(idEmpresa)
        idSucursal == 0L -> ubicacionDao.clearUbicaciones(idEmpresa)
    }
    ubicacionDao.insertUbicaciones(data.map { it.toEntity() })
}
