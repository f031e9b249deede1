/*
 * Gson model of ranking totals: three double sums and two integer product counts.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin makes a no-arg constructor; missing JSON keys stay 0,
 * explicit JSON nulls become null.
 */
data class RankingProductosTotales(
    @SerializedName("total_unidades_vendidas") val totalUnidadesVendidas: Double? = 0.0,
    @SerializedName("total_ingresos")          val totalIngresos: Double? = 0.0,
    @SerializedName("total_utilidad")          val totalUtilidad: Double? = 0.0,
    @SerializedName("total_productos_vendidos")     val totalProductosVendidos: Int? = 0,
    @SerializedName("total_productos_no_vendidos")     val totalProductosNoVendidos: Int? = 0
)
