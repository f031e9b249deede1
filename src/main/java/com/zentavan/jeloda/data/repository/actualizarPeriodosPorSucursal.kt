package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.PeriodoNomina

/** Vuelve a leer los periodos de una sucursal desde la base de datos local. */
internal suspend fun NominaRepository.actualizarPeriodosPorSucursal(sucursalId: Long): List<PeriodoNomina> {
    // Same query and mapping as cargarPeriodosPorSucursal; only the local database is read.
    return nominaDao.obtenerPeriodosPorSucursal(sucursalId).map { it.toDomain() }
}
