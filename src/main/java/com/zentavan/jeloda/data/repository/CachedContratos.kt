/*
 * Loads every stored contract from the DAO and maps each row to its domain model.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ContratoEmpleado

suspend fun NominaRepository.cachedContratos(): List<ContratoEmpleado> =
    nominaDao.obtenerContratos().map { it.toDomain() }
