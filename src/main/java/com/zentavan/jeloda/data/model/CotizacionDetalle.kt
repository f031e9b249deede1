/*
 * Gson maps one line of a quote into this class, with its product nested under its own key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * idCotizacion ties the line to its parent Cotizacion; all amounts are nullable Doubles, so
 * null-check them before summing.
 */
data class CotizacionDetalle(
    @SerializedName("id") val id: Long,
    @SerializedName("id_cotizacion") val idCotizacion: Long,
    @SerializedName("id_producto") val idProducto: Long? = null,
    @SerializedName("cantidad") val cantidad: Double? = null,
    @SerializedName("precio_venta") val precioVenta: Double? = null,
    @SerializedName("iva_porcentaje") val ivaPorcentaje: Double? = null,
    @SerializedName("iva_total") val ivaTotal: Double? = null,
    @SerializedName("sub_total") val subTotal: Double? = null,
    @SerializedName("total_final") val totalFinal: Double? = null,
    @SerializedName("productoIdProducto") val producto: Producto? = null
)
