/*
 * Replaces one branch's cached POS items with an API response, clearing before inserting.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.InventarioPosResponse

internal class InventarioPosCacheSaver(
    private val repository: InventarioRepository,
    private val sucursalId: Long,
    private val data: InventarioPosResponse
) {
    suspend operator fun invoke() {
        // Clearing first drops items missing from the response, so no stale rows remain.
        repository.inventarioPosDao.clearPosItems(sucursalId)
        repository.inventarioPosDao.insertPosItems(data.data.map { it.toEntity(sucursalId) })
    }
}
