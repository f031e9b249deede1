/*
 * Gson model of report totals, one double per category key, with utilidad carried alongside the
 * category sums.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to 0.0, giving Kotlin a no-arg constructor, so Gson leaves any key absent
 * from the JSON at zero.
 */
data class ReportTotals(
    @SerializedName("ventas") val ventas: Double = 0.0,
    @SerializedName("inversiones") val inversiones: Double = 0.0,
    @SerializedName("compras") val compras: Double = 0.0,
    @SerializedName("gastos") val gastos: Double = 0.0,
    @SerializedName("retiros") val retiros: Double = 0.0,
    @SerializedName("abonos_cobrar") val abonosCobrar: Double = 0.0,
    @SerializedName("abonos_pagar") val abonosPagar: Double = 0.0,
    @SerializedName("utilidad") val utilidad: Double = 0.0
)
