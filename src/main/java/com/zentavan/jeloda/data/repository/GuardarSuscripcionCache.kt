/*
 * Stores a company's subscription in the local cache, stamped with the device's current time.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.SuscripcionCacheEntity
import com.zentavan.jeloda.data.model.SuscripcionEmpresa

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun guardarSuscripcionCache(repository: PaymentRepository, idEmpresa: Long, sub: SuscripcionEmpresa) {
        // The due date prefers the next charge date, then the end date, and is empty when both are
        // null.
        val fechaVencimiento = sub.fechaProximoCobro ?: sub.fechaFin ?: "";
        repository.paymentDao.guardarSuscripcion(SuscripcionCacheEntity(
                idEmpresa, "Suscripci\u00f3n Jeloda", fechaVencimiento, sub.estadoSuscripcion,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())));
    }
