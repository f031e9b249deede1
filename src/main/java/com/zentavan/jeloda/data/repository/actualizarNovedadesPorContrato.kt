package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.NovedadNomina

/** Vuelve a leer las novedades de un contrato desde la base de datos local. */
internal suspend fun NominaRepository.actualizarNovedadesPorContrato(contratoId: Long): List<NovedadNomina> {
    // Same query and mapping as cargarNovedadesPorContrato; only the local database is read.
    return nominaDao.obtenerNovedadesPorContrato(contratoId).map { it.toDomain() }
}
