/*
 * Caches a traslado record linking an origin and a destination sucursal in the Room table
 * traslados and converts each row back to the domain Traslado.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Traslado

@Entity(tableName = "traslados")
data class TrasladoEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    val idSucursalOrigen: Long,
    val sucursalOrigenNombre: String? = null,
    val idSucursalDestino: Long,
    val sucursalDestinoNombre: String? = null,
    val fecha: String,
    val estado: String
) {
    /**
     * The stored fecha and estado are copied back unchanged; fields with no column here keep
     * Traslado's defaults.
     */
    fun toDomain() = Traslado(
        id = id,
        idEmpresa = idEmpresa,
        idSucursalOrigen = idSucursalOrigen,
        sucursalOrigenNombre = sucursalOrigenNombre,
        idSucursalDestino = idSucursalDestino,
        sucursalDestinoNombre = sucursalDestinoNombre,
        fecha = fecha,
        estado = estado
    )
}
