package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.CertificadoDigitalDian
import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian
import com.zentavan.jeloda.data.model.FacturaElectronica
import com.zentavan.jeloda.data.model.ResolucionDian

// ═══════════════════════════════════════════════════════════════
// DianCertificadoEntity
// ═══════════════════════════════════════════════════════════════

fun CertificadoDigitalDian.toEntity() = DianCertificadoEntity(
    id               = id,
    idEmpresa        = idEmpresa         ?: 0L,
    nombreArchivo    = nombreArchivo     ?: "",
    rutaCertificado  = rutaCertificado   ?: "",
    fechaVencimiento = fechaVencimiento  ?: "",
    activo           = activo            ?: false
)

// ═══════════════════════════════════════════════════════════════
// DianConfigSoftwareEntity
// ═══════════════════════════════════════════════════════════════

fun ConfigSoftwarePropDian.toEntity() = DianConfigSoftwareEntity(
    id          = id,
    idEmpresa   = idEmpresa    ?: 0L,
    idSucursal  = idSucursal   ?: 0L,
    softwareId  = softwareId   ?: "",
    pin         = pin          ?: "",
    setPruebasId= setPruebasId ?: "",
    ambiente    = ambiente     ?: "2"
)

// ═══════════════════════════════════════════════════════════════
// DianResolucionEntity
// ═══════════════════════════════════════════════════════════════

fun ResolucionDian.toEntity() = DianResolucionEntity(
    id              = id,
    idEmpresa       = idEmpresa       ?: 0L,
    idSucursal      = idSucursal      ?: 0L,
    numeroResolucion= numeroResolucion?: "",
    prefijo         = prefijo         ?: "",
    desde           = desde           ?: 0L,
    hasta           = hasta           ?: 0L,
    claveTecnica    = claveTecnica    ?: "",
    fechaDesde      = fechaDesde      ?: "",
    fechaHasta      = fechaHasta      ?: "",
    tipoDocumento   = tipoDocumento   ?: "FACTURA_ELECTRONICA",
    activo          = activo          ?: false
)


// ═══════════════════════════════════════════════════════════════
// FacturaElectronicaEntity
// ═══════════════════════════════════════════════════════════════

fun FacturaElectronica.toEntity() = FacturaElectronicaEntity(
    id             = id,
    idVenta        = idVenta        ?: 0L,
    numeroDocumento= numeroDocumento?: "",
    cufe           = cufe           ?: "",
    codigoQr       = codigoQr       ?: "",
    estadoEnvio    = estadoEnvio    ?: "PROCESO",
    dianXmlUrl     = dianXmlUrl     ?: "",
    dianPdfUrl     = dianPdfUrl     ?: "",
    logRespuesta   = logRespuesta   ?: "",
    fechaEmision   = fechaEmision   ?: ""
)
