/*
 * Runs the same DAO query and mapping as GetComprobantesCached, returning the stored rows as
 * ComprobanteContable objects.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ComprobanteContable

private class GetComprobantesUpdated(
    private val repository: ContabilidadRepository,
) {
    suspend operator fun invoke(): List<ComprobanteContable> =
        repository.contabilidadDao.obtenerComprobantes().map { it.toDomain() }
}
