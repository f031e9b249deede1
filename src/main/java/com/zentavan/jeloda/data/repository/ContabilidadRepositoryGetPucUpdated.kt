/*
 * Reads the PUC accounts from the DAO on the IO dispatcher, maps each to its domain form, and
 * emits that list once per collection.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.PucCuenta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun ContabilidadRepository.getPuc(): Flow<List<PucCuenta>> = flow {
        val updated = withContext(Dispatchers.IO) {
            contabilidadDao.obtenerPuc().map { it.toDomain() }
        }
        emit(updated)
    }
