package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.NovedadNomina

/**
 * Registra una novedad en la base de datos local.
 */
internal suspend fun NominaRepository.registrarNovedadNomina(novedad: NovedadNomina) {
    // Saves a single novedad, converted with the same toEntity as the response lists.
    nominaDao.guardarNovedad(novedad.toEntity())
}
