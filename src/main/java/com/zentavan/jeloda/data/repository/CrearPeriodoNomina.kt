/*
 * Converts a payroll period to its database entity and stores it through the DAO's period save
 * call.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.PeriodoNomina

suspend fun NominaRepository.crearPeriodoNomina(periodo: PeriodoNomina) {
    nominaDao.guardarPeriodo(periodo.toEntity())
}
