/*
 * Writes a filtered Inventario list for one branch into the local DAO as entities, clearing that
 * branch's cached rows beforehand only on an unfiltered load.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Inventario
import kotlinx.coroutines.CoroutineScope

internal class StoreFilteredInventariosBySucursal(
    private val search: String, private val onlyWithoutStock: Boolean, private val sucursalId: Long,
    private val repository: InventarioRepository, private val filteredData: List<Inventario>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A non-blank search, the stock-only filter, or a sucursalId of 0 or less skips the clear.
        // The insert then adds to the existing rows.
        if (search.isBlank() && !onlyWithoutStock && sucursalId > 0) repository.inventarioDao.clearInventarios(sucursalId)
        repository.inventarioDao.insertInventarios(filteredData.map { it.toEntity() })
    }

}
