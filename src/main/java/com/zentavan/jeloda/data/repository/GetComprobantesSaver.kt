/*
 * Replaces the stored comprobantes with a response's data: it clears the DAO table, then saves
 * each item as an entity.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ComprobantesListResponse

private class GetComprobantesSaver(
    private val repository: ContabilidadRepository,
    private val response: ComprobantesListResponse,
) {
    suspend operator fun invoke() {
        // The clear runs first because, if it came after, it would act on the rows just written;
        // an empty data list leaves the table empty.
        repository.contabilidadDao.vaciarComprobantes()
        repository.contabilidadDao.guardarComprobantes(response.data.map { it.toEntity() })
    }
}
