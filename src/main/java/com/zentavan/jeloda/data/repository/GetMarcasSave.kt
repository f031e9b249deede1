/*
 * Replaces one company's cached brands with a freshly fetched list, following the same steps as
 * the category save.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Marca

internal suspend fun getMarcasSave(search: String?,
                                   repository: ProductoRepository,
                                   idEmpresa: Long,
                                   data: List<Marca>) {
    // Only unfiltered results replace the cache
    if (search.isNullOrBlank()) {
        // Clearing before inserting removes brands missing from the new list, so the cache matches
        // the last unfiltered fetch.
        repository.marcaDao.clearMarcas(idEmpresa)
        repository.marcaDao.insertMarcas(data.map { it.toEntity() })
    }
}
