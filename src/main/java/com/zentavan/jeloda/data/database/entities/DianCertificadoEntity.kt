package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.CertificadoDigitalDian

/**
 * The idEmpresa field is stored in column id_empresa, so raw SQL on certificados_dian must use
 * that column name.
 */
@Entity(tableName = "certificados_dian")
data class DianCertificadoEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    val nombreArchivo: String,
    val rutaCertificado: String,
    val fechaVencimiento: String,
    val activo: Boolean
) {
    /**
     * Named arguments map each stored column onto the domain field of the same name.
     */
    fun toDomain() = CertificadoDigitalDian(
        id = id,
        idEmpresa = idEmpresa,
        nombreArchivo = nombreArchivo,
        rutaCertificado = rutaCertificado,
        fechaVencimiento = fechaVencimiento,
        activo = activo
    )
}
