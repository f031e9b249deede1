/*
 * Replaces one company's cached categories with the list just fetched from the network.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Categoria

internal suspend fun getCategoriasSave(
    search: String?,
    repository: ProductoRepository,
    idEmpresa: Long,
    data: List<Categoria>
) {
    // Only unfiltered results replace the cache
    if (search.isNullOrBlank()) {
        // Clearing first drops categories the new list no longer has; inserting alone would leave
        // them cached.
        repository.categoriaDao.clearCategorias(idEmpresa)
        repository.categoriaDao.insertCategorias(data.map { it.toEntity() })
    }
}
