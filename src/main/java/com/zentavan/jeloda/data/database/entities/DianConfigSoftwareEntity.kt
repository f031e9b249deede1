package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian

/**
 * In SQL, idEmpresa maps to column id_empresa.
 */
@Entity(tableName = "configuracion_software_dian")
data class DianConfigSoftwareEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    val idSucursal: Long,
    val softwareId: String,
    val pin: String,
    val setPruebasId: String,
    val ambiente: String
) {
    /**
     * The arguments are positional, so their order must match the ConfigSoftwarePropDian
     * constructor.
     */
    fun toDomain() = ConfigSoftwarePropDian(
        id,
        idEmpresa,
        idSucursal,
        softwareId,
        pin,
        setPruebasId,
        ambiente
    )
}
