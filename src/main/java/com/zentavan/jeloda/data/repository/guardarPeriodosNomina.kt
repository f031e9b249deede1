package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.PeriodosListResponse

/** Guarda los periodos recibidos en la respuesta. */
internal suspend fun NominaRepository.guardarPeriodosNomina(response: PeriodosListResponse) {
    // Every period in response.data is converted and handed to the DAO as one list.
    nominaDao.guardarPeriodos(response.data.map { it.toEntity() })
}
