/*
 * Reads one branch's cached POS items that match a search string from the Room DAO;
 * InventarioPosFlow calls it on the IO dispatcher.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.InventarioPosEntity

internal class PosItemsFilteredQuery(
    private val repository: InventarioRepository,
    private val sucursalId: Long,
    private val search: String
) {
    suspend operator fun invoke(): List<InventarioPosEntity> {
        return repository.inventarioPosDao.getPosItemsFiltered(sucursalId, search)
    }
}
