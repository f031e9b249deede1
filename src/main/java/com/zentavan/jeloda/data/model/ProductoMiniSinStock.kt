/*
 * Gson model for a compact product record with purchase and sale prices and the ids of categoria
 * and marca, and no stock field.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both prices default to 0.0 when their keys are absent.
 */
data class ProductoMiniSinStock(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("nombre") val nombre: String = "",
    @SerializedName("precio_compra") val precioCompra: Double? = 0.0,
    @SerializedName("precio_venta") val precioVenta: Double? = 0.0,
    @SerializedName("categoria") val categoria: Long? = null,
    @SerializedName("marca") val marca: Long? = null,
    @SerializedName("imagen") val imagen: String? = null
)
