/*
 * Maps every contract in the response's data list to an entity and stores the whole batch with one
 * DAO call.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ContratosListResponse

suspend fun NominaRepository.saveContratosResponse(response: ContratosListResponse) {
    nominaDao.guardarContratos(response.data.map { it.toEntity() })
}
