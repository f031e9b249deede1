package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.PeriodoNomina

/**
 * id_empresa and sucursal_id are only indexed, with no foreign key, so rows stay when a company
 * or branch is removed.
 */
@Entity(
    tableName = "periodos_nomina",
    indices = [Index("id_empresa"), Index("sucursal_id")]
)
data class PeriodoNominaEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    @ColumnInfo(name = "sucursal_id") val sucursalId: Long,
    @ColumnInfo(name = "fecha_inicio") val fechaInicio: String,
    @ColumnInfo(name = "fecha_fin") val fechaFin: String,
    val estado: String
) {
    fun toDomain() = PeriodoNomina(
        id = id,
        idEmpresa = idEmpresa,
        sucursalId = sucursalId,
        fechaInicio = fechaInicio,
        fechaFin = fechaFin,
        estado = estado
    )
}
