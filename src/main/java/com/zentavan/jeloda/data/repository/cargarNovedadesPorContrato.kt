package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.NovedadNomina

/** Carga novedades de un contrato desde la base de datos local. */
internal suspend fun NominaRepository.cargarNovedadesPorContrato(contratoId: Long): List<NovedadNomina> {
    // Each stored row maps to one NovedadNomina, in the order the DAO returns.
    return nominaDao.obtenerNovedadesPorContrato(contratoId).map { it.toDomain() }
}
