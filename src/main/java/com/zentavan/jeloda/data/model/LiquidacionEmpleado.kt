/*
 * Gson-mapped payroll settlement row for one employee, with earnings, deductions and net pay as
 * Doubles, tied to contract and period ids.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The totals and net pay are taken as sent; nothing here computes them.
 */
data class LiquidacionEmpleado(
    @SerializedName("id") val id: Long,
    @SerializedName("contrato_id") val contratoId: Long,
    @SerializedName("empleado_nombre") val empleadoNombre: String,
    @SerializedName("periodo_id") val periodoId: Long,
    @SerializedName("salario_devengado") val salarioDevengado: Double,
    @SerializedName("auxilio_transporte") val auxilioTransporte: Double,
    @SerializedName("total_devengado") val totalDevengado: Double,
    @SerializedName("deduccion_salud") val deduccionSalud: Double,
    @SerializedName("deduccion_pension") val deduccionPension: Double,
    @SerializedName("total_deducciones") val totalDeducciones: Double,
    @SerializedName("neto_pagar") val netoPagar: Double
)
