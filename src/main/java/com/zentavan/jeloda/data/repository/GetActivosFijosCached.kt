/*
 * Reads every stored activo fijo row from the DAO and maps each one to an ActivoFijo.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ActivoFijo

private class GetActivosFijosCached(
    private val repository: ContabilidadRepository,
) {
    suspend operator fun invoke(): List<ActivoFijo> =
        repository.contabilidadDao.obtenerActivosFijos().map { it.toDomain() }
}
