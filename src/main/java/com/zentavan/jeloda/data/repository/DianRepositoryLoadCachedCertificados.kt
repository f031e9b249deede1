/*
 * Reads the cached certificates stored for one company and maps each stored row to its domain
 * model.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.CertificadoDigitalDian

suspend fun DianRepository.loadCachedCertificados(idEmpresa: Long): List<CertificadoDigitalDian> {
    return dianDao.getCertificados(idEmpresa).map { it.toDomain() }
}
