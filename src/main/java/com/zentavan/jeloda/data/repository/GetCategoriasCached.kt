/*
 * Reads the cached categories for one company straight from the local database, with no network
 * call.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.CategoriaEntity

internal suspend fun getCategoriasCached(repository: ProductoRepository,idEmpresa: Long):List<CategoriaEntity>{

    val cached = repository.categoriaDao.getCategorias(idEmpresa)
    return cached
}
