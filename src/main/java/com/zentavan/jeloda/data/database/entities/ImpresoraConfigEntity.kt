/*
 * Defines the Room row for a printer in the impresoras table and maps it back to
 * ConfiguracionImpresora.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.ConfiguracionImpresora

/**
 * Only the branch id gets an explicit column name, id_sucursal, and id defaults to 0L so Room
 * generates it on insert.
 */
@Entity(tableName = "impresoras")
data class ImpresoraConfigEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    @ColumnInfo(name = "id_sucursal") val idSucursal: Long,
    val nombre: String,
    val direccionMacIp: String,
    val anchoPapel: Int,
    val tipoConexion: String,
    val agenteUuid: String?
) {
    fun toDomain() = ConfiguracionImpresora(
        id = id,
        idSucursal = idSucursal,
        nombre = nombre,
        direccionMacIp = direccionMacIp,
        anchoPapel = anchoPapel,
        tipoConexion = tipoConexion,
        agenteUuid = agenteUuid
    )
}
