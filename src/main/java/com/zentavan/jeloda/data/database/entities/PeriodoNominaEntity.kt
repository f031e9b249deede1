package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.PeriodoNomina

/**
 * Deleting a company also deletes its payroll periods. sucursal_id is only indexed, with no
 * foreign key, so its rows stay when a branch is removed.
 */
@Entity(
    tableName = "periodos_nomina",
    foreignKeys = [
        ForeignKey(
            entity = EmpresaEntity::class,
            parentColumns = ["id"],
            childColumns = ["id_empresa"],
            onDelete = ForeignKey.CASCADE
        )
    ],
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
