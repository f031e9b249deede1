/*
 * Replaces a period's cached settlements: it deletes all rows for that period id first, so rows
 * missing from the response are not kept, then stores the response data as entities.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.LiquidacionesListResponse

suspend fun NominaRepository.saveLiquidacionesResponse(periodoId: Long, response: LiquidacionesListResponse) {
    nominaDao.eliminarLiquidacionesPorPeriodo(periodoId)
    nominaDao.guardarLiquidaciones(response.data.map { raw -> raw.toEntity() })
}
