/*
 * Reads the cached resolutions stored for one company and maps each stored row to its domain
 * model.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ResolucionDian

suspend fun DianRepository.loadCachedResoluciones(idEmpresa: Long): List<ResolucionDian> {
    return dianDao.getResoluciones(idEmpresa).map { it.toDomain() }
}
