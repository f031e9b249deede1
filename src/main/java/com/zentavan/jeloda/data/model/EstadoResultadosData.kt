/*
 * Carries an income statement summary that Gson fills from JSON: sales, costs, discounts,
 * expenses, gross and net profit, margin percentages, the period and counts.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EstadoResultadosData(
    @SerializedName("periodo") val periodo: EstadoResultadosPeriodo? = null,
    @SerializedName("ventas") val ventas: Double = 0.0,
    @SerializedName("costos") val costos: Double = 0.0,
    @SerializedName("utilidad_bruta") val utilidadBruta: Double = 0.0,
    @SerializedName("descuentos") val descuentos: Double = 0.0,
    @SerializedName("gastos") val gastos: Double = 0.0,
    @SerializedName("utilidad_neta") val utilidadNeta: Double = 0.0,
    @SerializedName("margen_bruto_pct") val margenBrutoPct: Double = 0.0,
    @SerializedName("margen_neto_pct") val margenNetoPct: Double = 0.0,
    @SerializedName("conteos") val conteos: EstadoResultadosConteos? = null
)
