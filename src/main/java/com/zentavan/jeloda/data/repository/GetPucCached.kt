/*
 * Reads every stored PUC row from the DAO and maps each one to a PucCuenta.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.PucCuenta

private class GetPucCached(
    private val repository: ContabilidadRepository,
) {
    suspend operator fun invoke(): List<PucCuenta> =
        repository.contabilidadDao.obtenerPuc().map { it.toDomain() }
}
