/*
 * Reads every stored comprobante row from the DAO and maps each one to a ComprobanteContable.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ComprobanteContable

private class GetComprobantesCached(
    private val repository: ContabilidadRepository,
) {
    suspend operator fun invoke(): List<ComprobanteContable> =
        repository.contabilidadDao.obtenerComprobantes().map { it.toDomain() }
}
