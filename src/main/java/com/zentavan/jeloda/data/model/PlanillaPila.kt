/*
 * One PILA planilla's totals per company and period, decoded by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * totalPila is read as its own value; nothing here sums the other four totals.
 */
data class PlanillaPila(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("periodo_id") val periodoId: Long,
    @SerializedName("total_salud") val totalSalud: Double,
    @SerializedName("total_pension") val totalPension: Double,
    @SerializedName("total_arl") val totalArl: Double,
    @SerializedName("total_caja") val totalCaja: Double,
    @SerializedName("total_pila") val totalPila: Double
)
