package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.ActivoFijo

@Entity(tableName = "activos_fijos")
data class ActivoFijoEntity(
    @PrimaryKey val id: Long,
    val codigo: String,              // Código o inventario
    val nombre: String,              // Nombre del activo
    val descripcion: String?,
    val fechaAdquisicion: String,    // Fecha de compra
    val valorAdquisicion: Double,    // Valor original de compra
    val vidaUtilMeses: Int,          // Meses estimados de vida útil
    val depreciacionAcumulada: Double,
    val metodoDepreciacion: String,
    val estado: String
) {
    /**
     * Copies every column unchanged, the reverse of ActivoFijo.toEntity.
     */
    fun toDomain() = ActivoFijo(
        id = id,
        codigo = codigo,
        nombre = nombre,
        descripcion = descripcion,
        fechaAdquisicion = fechaAdquisicion,
        valorAdquisicion = valorAdquisicion,
        vidaUtilMeses = vidaUtilMeses,
        depreciacionAcumulada = depreciacionAcumulada,
        metodoDepreciacion = metodoDepreciacion,
        estado = estado
    )
}
