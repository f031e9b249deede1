/*
 * Converts the given payroll period to its entity and stores it through the DAO's period save, the
 * same call period creation uses.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.PeriodoNomina

suspend fun NominaRepository.cerrarPeriodoNomina(periodo: PeriodoNomina) {
    nominaDao.guardarPeriodo(periodo.toEntity())
}
