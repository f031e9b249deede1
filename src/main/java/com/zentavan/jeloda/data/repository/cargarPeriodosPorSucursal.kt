package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.PeriodoNomina

/** Carga periodos de una sucursal desde la base de datos local. */
internal suspend fun NominaRepository.cargarPeriodosPorSucursal(sucursalId: Long): List<PeriodoNomina> {
    // Each stored row maps to one PeriodoNomina, in the order the DAO returns.
    return nominaDao.obtenerPeriodosPorSucursal(sucursalId).map { it.toDomain() }
}
