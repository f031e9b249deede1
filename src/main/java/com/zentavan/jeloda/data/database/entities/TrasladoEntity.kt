package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Traslado

@Entity(tableName = "traslados")
data class TrasladoEntity(
    @PrimaryKey val id: Long,
    val idEmpresa: Long,
    val idSucursalOrigen: Long,
    val sucursalOrigenNombre: String? = null,
    val idSucursalDestino: Long,
    val sucursalDestinoNombre: String? = null,
    val fecha: String,
    val estado: String
) {
    /**
     * The stored fecha and estado become the delivery date-time and delivery state. Descripcion
     * has no column here, so it always comes back null.
     */
    fun toDomain() = Traslado(
        id = id,
        idEmpresa = idEmpresa,
        idSucursalOrigen = idSucursalOrigen,
        sucursalOrigenNombre = sucursalOrigenNombre,
        idSucursalDestino = idSucursalDestino,
        sucursalDestinoNombre = sucursalDestinoNombre,
        fechaHoraEntrega = fecha,
        estadoEntrega = estado,
        descripcion = null
    )
}
