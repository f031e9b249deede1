/*
 * Stores the data list of an ActivosFijosListResponse through the DAO, converting each item to an
 * entity first.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ActivosFijosListResponse

private class GetActivosFijosSaver(
    private val repository: ContabilidadRepository,
    private val response: ActivosFijosListResponse,
) {
    suspend operator fun invoke() {
        // No clear call comes before this save, unlike the comprobante and PUC savers.
        repository.contabilidadDao.guardarActivosFijos(response.data.map { it.toEntity() })
    }
}
