/*
 * Converts one contract to its database entity and stores it through the DAO.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ContratoEmpleado

suspend fun NominaRepository.crearContrato(contrato: ContratoEmpleado) {
    nominaDao.guardarContrato(contrato.toEntity())
}
