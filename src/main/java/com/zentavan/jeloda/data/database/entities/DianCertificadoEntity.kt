package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.CertificadoDigitalDian

data class DianCertificadoEntity(
    val id: Long,
    val idEmpresa: Long,
    val nombreArchivo: String,
    val rutaCertificado: String,
    val fechaVencimiento: String,
    val activo: Boolean
) {
    /**
     * Named arguments map storage names onto domain names: nombreArchivo becomes nombre and
     * rutaCertificado becomes ruta.
     */
    fun toDomain() = CertificadoDigitalDian(
        id = id,
        idEmpresa = idEmpresa,
        nombre = nombreArchivo,
        ruta = rutaCertificado,
        fechaVencimiento = fechaVencimiento,
        activo = activo
    )
}
