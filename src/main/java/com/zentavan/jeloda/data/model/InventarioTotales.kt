/*
 * Holds Gson-mapped inventory totals, each defaulting to zero.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class InventarioTotales(
    @SerializedName("total_productos") val totalProductos: Int = 0,
    @SerializedName("total_existencia") val totalExistencia: Double = 0.0,
    @SerializedName("valor_total_compra") val valorTotalCompra: Double = 0.0,
    @SerializedName("valor_total_venta") val valorTotalVenta: Double = 0.0,
    @SerializedName("valor_total_ponderado") val valorTotalPonderado: Double = 0.0,
    @SerializedName("margen_ganancia_potencial") val margenGananciaPotencial: Double = 0.0
) {
    /**
     * Gives the margin as a percentage of purchase value: a margin of 250 over a purchase value of
     * 1000 gives 25.0. A purchase value of zero or below returns 0.0 instead of dividing.
     */
    val margenPorcentaje: Double
        get() = if (valorTotalCompra > 0) (margenGananciaPotencial / valorTotalCompra) * 100 else 0.0
}
