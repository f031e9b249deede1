/*
 * Holds the costos, ventas, iva, ventas_netas and utilidad sums; each is nullable, so a missing
 * key leaves null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class VentasPorProductoTotales(
    @SerializedName("costos") val costos: Double? = null,
    @SerializedName("ventas") val ventas: Double? = null,
    @SerializedName("iva") val iva: Double? = null,
    @SerializedName("ventas_netas") val ventasNetas: Double? = null,
    @SerializedName("utilidad") val utilidad: Double? = null,
)
