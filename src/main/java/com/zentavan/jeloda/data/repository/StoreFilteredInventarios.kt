/*
 * Saves a fetched Inventario list into the local DAO as entities, first wiping that branch's
 * cached rows when the list is an unfiltered full load.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Inventario
import kotlinx.coroutines.CoroutineScope

internal class StoreFilteredInventarios(
    private val search: String, private val onlyWithoutStock: Boolean, private val targetSucursal: Long,
    private val repository: InventarioRepository, private val filtered: List<Inventario>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The wipe happens only for a blank search, no stock filter and a positive branch id. A
        // search of "abc" only inserts, keeping earlier rows.
        if (search.isBlank() && !onlyWithoutStock && targetSucursal > 0) repository.inventarioDao.clearInventarios(targetSucursal)
        repository.inventarioDao.insertInventarios(filtered.map { it.toEntity() })
    }

}
