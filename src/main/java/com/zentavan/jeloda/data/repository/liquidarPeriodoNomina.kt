package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.LiquidacionesListResponse

/** Guarda la liquidación de empleados para un periodo (borra la previa). */
internal suspend fun NominaRepository.liquidarPeriodoNomina(periodoId: Long, response: LiquidacionesListResponse) {
    // Limpiar liquidaciones anteriores de ese periodo
    nominaDao.eliminarLiquidacionesPorPeriodo(periodoId)
    // Runs after the delete, so earlier rows for periodoId are gone first; response rows aren't
    // checked against periodoId.
    nominaDao.guardarLiquidaciones(response.data.map { it.toEntity() })
}
