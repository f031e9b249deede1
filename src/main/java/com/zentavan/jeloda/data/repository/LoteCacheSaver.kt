/*
 * Replaces one branch's cached lots with API data by clearing that branch's rows and then
 * inserting the list.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Lote

internal class LoteCacheSaver(
    private val repository: InventarioRepository,
    private val sucursalId: Long,
    private val apiData: List<Lote>,
) {
    suspend operator fun invoke() {
        repository.loteDao.clearLotes(sucursalId)
        // An empty list leaves the branch with no cached lots.
        repository.loteDao.insertLotes(apiData.map { it.toEntity() })
    }
}
