/*
 * One product line of a quote request, written by Gson under snake_case keys; ivaPorcentaje stays
 * null unless given.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearCotizacionRequestItem(
    @SerializedName("id_producto")
    val idProducto: Long,
    @SerializedName("cantidad")
    val cantidad: Double,
    @SerializedName("precio_venta")
    val precioVenta: Double,
    @SerializedName("iva_porcentaje")
    val ivaPorcentaje: Double? = null
)
