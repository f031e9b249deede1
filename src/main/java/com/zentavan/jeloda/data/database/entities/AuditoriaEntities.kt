/*
 * Field-by-field converters that turn the audit log domain models into their entity classes.
 */
package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.LogAcceso
import com.zentavan.jeloda.data.model.LogEliminacion

/**
 * detalleJson is carried over as the same string, with no parsing or validation.
 */
fun LogEliminacion.toEntity() = LogEliminacionEntity(
    id = id,
    tabla = tabla,
    registroId = registroId,
    fecha = fecha,
    usuarioNombre = usuarioNombre,
    detalleJson = detalleJson
)

/**
 * lat and lng pass through as given, with no rounding or range check.
 */
fun LogAcceso.toEntity() = LogAccesoEntity(
    id = id,
    usuarioNombre = usuarioNombre,
    fecha = fecha,
    ipAddress = ipAddress,
    dispositivo = dispositivo,
    lat = lat,
    lng = lng,
    ciudad = ciudad,
    pais = pais
)
