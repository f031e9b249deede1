/*
 * Holds one product line of a service order request, serialized by Gson under snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only idProducto and precioVenta have no defaults, and cantidad starts at 1.0.
 */
data class CrearProductoItemDto(
    @SerializedName("id_producto")   val idProducto: Long,
    @SerializedName("id_inventario") val idInventario: Long? = null,
    @SerializedName("cantidad")      val cantidad: Double = 1.0,
    @SerializedName("precio_compra") val precioCompra: Double = 0.0,
    @SerializedName("precio_venta")  val precioVenta: Double,
    @SerializedName("iva")           val iva: Double = 0.0
)
