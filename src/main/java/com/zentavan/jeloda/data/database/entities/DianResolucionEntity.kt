/*
 * Maps a resolution record to a Room row in table resoluciones_dian and back to ResolucionDian.
 * Rows built by ResolucionDian.toEntity have their nulls replaced by defaults, so a null prefijo
 * is stored and read back as an empty string.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.ResolucionDian

@Entity(tableName = "resoluciones_dian")
data class DianResolucionEntity(
    @PrimaryKey val id              : Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa       : Long,
    val idSucursal      : Long,
    val numeroResolucion: String,
    val prefijo         : String,
    val desde           : Long,
    val hasta           : Long,
    val claveTecnica    : String,
    val fechaDesde      : String,
    val fechaHasta      : String,
    val tipoDocumento   : String,
    val activo          : Boolean
) {
    /**
     * Copies all twelve columns back one to one, so no default filled in on the way in is undone.
     */
    fun toDomain() = ResolucionDian(
        id               = id,
        idEmpresa        = idEmpresa,
        idSucursal       = idSucursal,
        numeroResolucion = numeroResolucion,
        prefijo          = prefijo,
        desde            = desde,
        hasta            = hasta,
        claveTecnica     = claveTecnica,
        fechaDesde       = fechaDesde,
        fechaHasta       = fechaHasta,
        tipoDocumento    = tipoDocumento,
        activo           = activo
    )
}
