/*
 * Turns a domain Notificacion into its Room row, passing all fifteen fields by position in
 * constructor order.
 */
@file:JvmName("NotificacionEntitiesKt")

package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Notificacion

fun Notificacion.toEntity() = NotificacionEntity(id, idEmpresa, idSucursal,
    idUsuario, referenciaId, modulo, canal, evento, titulo, mensaje, tipo, leido, link, fechaCreacion,
    eliminado)
