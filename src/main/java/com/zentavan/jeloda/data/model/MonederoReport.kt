/*
 * Holds one monedero's money totals, split by kind of movement, under Spanish snake_case JSON
 * keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only idMonedero and monedero lack defaults and must be given when constructing; each total,
 * utilidad included, starts at 0.0 when left out.
 */
data class MonederoReport(
    @SerializedName("id_monedero")    val idMonedero: Long,
    @SerializedName("monedero")       val monedero: String,
    @SerializedName("ventas")         val ventas: Double = 0.0,
    @SerializedName("inversiones")    val inversiones: Double = 0.0,
    @SerializedName("compras")        val compras: Double = 0.0,
    @SerializedName("gastos")         val gastos: Double = 0.0,
    @SerializedName("retiros")        val retiros: Double = 0.0,
    @SerializedName("abonos_cobrar")  val abonosCobrar: Double = 0.0,
    @SerializedName("abonos_pagar")   val abonosPagar: Double = 0.0,
    @SerializedName("utilidad")       val utilidad: Double = 0.0
)
