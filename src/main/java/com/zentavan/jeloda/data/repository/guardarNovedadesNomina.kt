package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.NovedadesListResponse

/** Guarda las novedades recibidas en la respuesta. */
internal suspend fun NominaRepository.guardarNovedadesNomina(response: NovedadesListResponse) {
    // Every item in response.data is converted with toEntity and saved in one DAO call.
    nominaDao.guardarNovedades(response.data.map { it.toEntity() })
}
