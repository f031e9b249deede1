/*
 * Runs the same DAO query and mapping as GetActivosFijosCached, returning the stored rows as
 * ActivoFijo objects.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ActivoFijo

private class GetActivosFijosUpdated(
    private val repository: ContabilidadRepository,
) {
    suspend operator fun invoke(): List<ActivoFijo> =
        repository.contabilidadDao.obtenerActivosFijos().map { it.toDomain() }
}
