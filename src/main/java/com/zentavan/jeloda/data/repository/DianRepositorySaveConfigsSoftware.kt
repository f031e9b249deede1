/*
 * Replaces one company's cached software configurations with those in an API response, first
 * clearing the old rows and then inserting the new ones.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ApiResponse
import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian

suspend fun DianRepository.saveConfigsSoftware(
    idEmpresa: Long,
    response: ApiResponse<List<ConfigSoftwarePropDian>>
): List<Long> {
    dianDao.clearConfigsSoftware(idEmpresa)
    // A null data list becomes empty, so the company's cache is only cleared. The result is
    // whatever the DAO insert returns.
    return dianDao.insertConfigsSoftware(response.data.orEmpty().map { it.toEntity() })
}
