/*
 * Reads a company's cached subscription as a domain model, returning null when nothing is cached.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.SuscripcionActiva

fun obtenerSuscripcionCached(repository: PaymentRepository, idEmpresa: Long): SuscripcionActiva? {
        val entity = repository.paymentDao.obtenerSuscripcion(idEmpresa);
        return if (entity != null) entity.toDomain() else null;
    }
