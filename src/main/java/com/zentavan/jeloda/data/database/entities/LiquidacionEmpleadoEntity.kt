package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.LiquidacionEmpleado

@Entity(tableName = "liquidaciones_nomina")
data class LiquidacionEmpleadoEntity(
    @PrimaryKey val id: Long,
    val contratoId: Long,
    val empleadoNombre: String,
    val periodoId: Long,
    val salarioDevengado: Double,
    val auxilioTransporte: Double,
    val totalDevengado: Double,
    val deduccionSalud: Double,
    val deduccionPension: Double,
    val totalDeducciones: Double,
    val netoPagar: Double
) {
    /**
     * The arguments are positional, so they must stay in the order of LiquidacionEmpleado's
     * constructor parameters. Reordering either side would silently swap values of the same type,
     * Long or Double.
     */
    fun toDomain() = LiquidacionEmpleado(
        id,
        contratoId,
        empleadoNombre,
        periodoId,
        salarioDevengado,
        auxilioTransporte,
        totalDevengado,
        deduccionSalud,
        deduccionPension,
        totalDeducciones,
        netoPagar
    )
}
