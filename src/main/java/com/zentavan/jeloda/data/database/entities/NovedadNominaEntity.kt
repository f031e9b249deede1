/*
 * Defines the Room table for payroll entries, each row tied to a contract through contrato_id, and
 * maps a stored row back to the NovedadNomina domain model field by field.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.NovedadNomina

/**
 * Deleting a ContratoEntity row deletes its entries through the cascade, and the index on
 * contrato_id backs that foreign key lookup.
 */
@Entity(
    tableName = "novedades_nomina",
    foreignKeys = [
        ForeignKey(
            entity = ContratoEntity::class,
            parentColumns = ["id"],
            childColumns = ["contrato_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("contrato_id")]
)
data class NovedadNominaEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "contrato_id") val contratoId: Long,
    @ColumnInfo(name = "empleado_nombre") val empleadoNombre: String,
    @ColumnInfo(name = "tipo_novedad") val tipoNovedad: String,
    val cantidad: Double,
    val fecha: String,
    @ColumnInfo(name = "valor_calculado") val valorCalculado: Double
) {
    /**
     * Copies each column unchanged, so fecha stays a String.
     */
    fun toDomain() = NovedadNomina(
        id = id,
        contratoId = contratoId,
        empleadoNombre = empleadoNombre,
        tipoNovedad = tipoNovedad,
        cantidad = cantidad,
        fecha = fecha,
        valorCalculado = valorCalculado
    )
}
