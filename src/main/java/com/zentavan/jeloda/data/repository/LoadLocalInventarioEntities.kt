/*
 * Reads one branch's cached inventory rows from the local DAO as a suspend function object,
 * picking the query by its flag.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.InventarioEntity
import kotlinx.coroutines.CoroutineScope

internal class LoadLocalInventarioEntities(
    private val onlyWithoutStock: Boolean, private val repository: InventarioRepository, private val sucursalId: Long,
    private val search: String,
) : suspend (CoroutineScope) -> List<InventarioEntity> {
    override suspend fun invoke(scope: CoroutineScope): List<InventarioEntity> {
        // When onlyWithoutStock is true the search text is ignored. The scope argument is never
        // used.
        return if (onlyWithoutStock) repository.inventarioDao.getInventarioSinStock(sucursalId)
        else repository.inventarioDao.getInventariosFiltered(sucursalId, search)
    }

}
