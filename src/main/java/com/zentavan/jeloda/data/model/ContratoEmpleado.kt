/*
 * Holds one employee's contract as Gson reads it from JSON: contract type, base salary, start and
 * end dates, and the eps, pension, arl and caja de compensación entries.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * fechaFin is the only nullable field here; both dates stay as raw strings and are not parsed by
 * this class.
 */
data class ContratoEmpleado(
    @SerializedName("id") val id: Long,
    @SerializedName("empleado_id") val empleadoId: Long,
    @SerializedName("empleado_nombre") val empleadoNombre: String,
    @SerializedName("tipo_contrato") val tipoContrato: String,
    @SerializedName("salario_base") val salarioBase: Double,
    @SerializedName("fecha_inicio") val fechaInicio: String,
    @SerializedName("fecha_fin") val fechaFin: String?,
    @SerializedName("eps") val eps: String,
    @SerializedName("pension") val pension: String,
    @SerializedName("caja_compensacion") val cajaCompensacion: String,
    @SerializedName("arl") val arl: String
)
