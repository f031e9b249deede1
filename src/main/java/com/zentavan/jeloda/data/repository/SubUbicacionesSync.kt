package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.SubUbicacion

internal suspend fun syncSubUbicaciones(
    idSucursal: Long?,
    idUbicacion: Long?,
    repository: InventarioRepository,
    idEmpresa: Long,
    apiData: List<SubUbicacion>
) {
    // Sólo se limpia la caché completa de la empresa cuando no hay filtro de sucursal ni de ubicación
    if (idSucursal == null || idSucursal == 0L) {
        // A value of 0 counts as no filter, like null. With any filter, rows are only inserted, so
        // earlier cached rows remain.
        if (idUbicacion == null || idUbicacion == 0L) {
            repository.subUbicacionDao.clearSubUbicaciones(idEmpresa)
        }
    }

    repository.subUbicacionDao.insertSubUbicaciones(apiData.map { it.toEntity() })
}
