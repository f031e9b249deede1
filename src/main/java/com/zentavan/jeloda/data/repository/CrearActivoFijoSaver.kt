/*
 * Writes one ActivoFijo to local storage by converting it to an entity and passing it to the
 * repository's DAO.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ActivoFijo

private class CrearActivoFijoSaver(
    private val repository: ContabilidadRepository,
    private val activo: ActivoFijo,
) {
    suspend operator fun invoke() {
        repository.contabilidadDao.guardarActivoFijo(activo.toEntity())
    }
}
