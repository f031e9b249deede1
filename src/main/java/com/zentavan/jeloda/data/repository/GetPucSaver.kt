/*
 * Replaces the stored PUC accounts with a response's data: it clears the DAO table, then saves
 * each item as an entity.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.PucListResponse

private class GetPucSaver(
    private val repository: ContabilidadRepository,
    private val response: PucListResponse,
) {
    suspend operator fun invoke() {
        // The clear must come before the save; otherwise it would act on the new rows.
        repository.contabilidadDao.vaciarPuc()
        repository.contabilidadDao.guardarPuc(response.data.map { it.toEntity() })
    }
}
