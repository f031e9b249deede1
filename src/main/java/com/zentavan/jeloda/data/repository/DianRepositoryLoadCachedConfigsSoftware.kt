/*
 * Reads the cached software configurations stored for one company and maps each stored row to its
 * domain model.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian

suspend fun DianRepository.loadCachedConfigsSoftware(idEmpresa: Long): List<ConfigSoftwarePropDian> {
    return dianDao.getConfigsSoftware(idEmpresa).map { it.toDomain() }
}
