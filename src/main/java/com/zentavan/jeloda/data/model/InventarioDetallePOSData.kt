/*
 * Holds one inventory detail record read by Gson, with stock on hand, purchase and sale prices,
 * total cost and weighted average price. Unlike the by-id response, each key has a single name and
 * each number defaults to zero.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class InventarioDetallePOSData(
    @SerializedName("id")                   val id: Long = 0L,
    @SerializedName("existencia")           val existencia: Double = 0.0,
    @SerializedName("precio_compra")        val precioCompra: Double = 0.0,
    @SerializedName("precio_venta")         val precioVenta: Double = 0.0,
    @SerializedName("costo_total")          val costoTotal: Double = 0.0,
    @SerializedName("precio_prom_ponderado") val precioPromPonderado: Double = 0.0
)
