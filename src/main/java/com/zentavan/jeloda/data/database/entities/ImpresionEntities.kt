package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.ConfiguracionImpresora
import com.zentavan.jeloda.data.model.TrabajoImpresion

// ── Extension: domain → entity ────────────────────────────────────────────────

fun ConfiguracionImpresora.toEntity() = ImpresoraConfigEntity(
    id              = id ?: 0L,
    idSucursal      = idSucursal,
    nombre          = nombre,
    direccionMacIp  = direccionMacIp,
    anchoPapel      = anchoPapel,
    tipoConexion    = tipoConexion,
    agenteUuid      = agenteUuid
)

/**
 * The other fields pass through unchanged.
 */
fun TrabajoImpresion.toEntity() = TrabajoImpresionEntity(
    id           = id ?: 0L,
    idSucursal   = idSucursal,
    impresoraId  = impresoraId,
    contenido    = contenido,
    estado       = estado,
    intentos     = intentos,
    fechaCreacion = fechaCreacion
)
