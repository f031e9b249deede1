/*
 * Stores the electronic invoices from a list response by mapping each one to an entity and
 * inserting them.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.FacturaElectronicaListResponse

suspend fun DianRepository.saveFacturasElectronicas(
    response: FacturaElectronicaListResponse
): List<Long> {
    // Nothing is cleared first, so these rows are added to whatever invoices are already stored.
    return dianDao.insertFacturasElectronicas(response.data.map { it.toEntity() })
}
