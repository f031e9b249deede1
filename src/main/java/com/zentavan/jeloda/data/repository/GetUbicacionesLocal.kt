/*
 * Reads one company's cached ubicacion entities straight from the DAO, with no network call.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.UbicacionEntity

internal suspend fun InventarioRepository.getUbicacionesLocal(idEmpresa: Long): List<UbicacionEntity> {
    return ubicacionDao.getUbicaciones(idEmpresa)
}
