/*
 * Reads the cached brands for one company from the local database and returns the DAO's list
 * unchanged.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.MarcaEntity

internal suspend fun getMarcasCached(repository: ProductoRepository,
                                     idEmpresa: Long): List<MarcaEntity>{
    val cached = repository.marcaDao.getMarcas(idEmpresa)
    return cached
}
