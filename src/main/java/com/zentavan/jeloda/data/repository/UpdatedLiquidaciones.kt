/*
 * Reads the stored settlements for one period id from the DAO, converting each row to its domain
 * model.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.LiquidacionEmpleado

suspend fun NominaRepository.updatedLiquidaciones(periodoId: Long): List<LiquidacionEmpleado> =
    nominaDao.obtenerLiquidacionesPorPeriodo(periodoId).map { it.toDomain() }
