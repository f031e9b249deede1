/*
 * Converts an active subscription for one company into a cache entity and stores it through the
 * payment DAO.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.SuscripcionCacheEntity
import com.zentavan.jeloda.data.model.SuscripcionActiva

fun guardarSuscripcionActiva(repository: PaymentRepository, idEmpresa: Long, domain: SuscripcionActiva) {
        repository.paymentDao.guardarSuscripcion(SuscripcionCacheEntity.fromDomain(idEmpresa, domain));
    }
