/*
 * Reads all stored contracts from the DAO, converting each row to its domain model.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ContratoEmpleado

suspend fun NominaRepository.updatedContratos(): List<ContratoEmpleado> =
    nominaDao.obtenerContratos().map { it.toDomain() }
