package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.ContratoEmpleado

@Entity(tableName = "contratos")
data class ContratoEntity(
    @PrimaryKey val id: Long,
    val empleadoId: Long,
    val empleadoNombre: String,
    val tipoContrato: String,
    val salarioBase: Double,
    val fechaInicio: String,
    val fechaFin: String?,
    val eps: String,
    val pension: String,
    val cajaCompensacion: String,
    val arl: String,
    val idEmpresa: Long = 0L
) {
    /**
     * The arguments are positional, so their order must match the ContratoEmpleado constructor.
     * idEmpresa, which defaults to 0L, is not among them.
     */
    fun toDomain() = ContratoEmpleado(
        id,
        empleadoId,
        empleadoNombre,
        tipoContrato,
        salarioBase,
        fechaInicio,
        fechaFin,
        eps,
        pension,
        cajaCompensacion,
        arl
    )
}
