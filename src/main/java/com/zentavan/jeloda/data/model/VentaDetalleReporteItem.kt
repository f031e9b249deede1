/*
 * Holds one row of a sales detail report as Gson reads it from JSON, with each Kotlin property
 * bound to its snake_case key through @SerializedName.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable; every text and numeric field is nullable, so code reading a row must
 * handle values the JSON left out.
 */
data class VentaDetalleReporteItem(
    @SerializedName("id")
    val id: Long,
    @SerializedName("factura")
    val factura: String? = null,
    @SerializedName("nombre")
    val nombre: String? = null,
    @SerializedName("fecha")
    val fecha: String? = null,
    @SerializedName("cantidad")
    val cantidad: Double? = null,
    @SerializedName("precio_compra")
    val precioCompra: Double? = null,
    @SerializedName("precio_venta")
    val precioVenta: Double? = null,
    @SerializedName("iva_unidad")
    val ivaUnidad: Double? = null,
    @SerializedName("utilidad_unidad")
    val utilidadUnidad: Double? = null,
    @SerializedName("utilidad_total")
    val utilidadTotal: Double? = null,
    @SerializedName("sub_total")
    val subTotal: Double? = null
)
