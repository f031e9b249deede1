/*
 * Gson model for one row of an unsold-products listing. It carries stock, purchase and sale
 * prices, and the perdida_potencial and utilidad_no_percibida amounts as the server sends them.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields default to 0.0 when their keys are missing, while fechaModificacion is kept as
 * the raw JSON string.
 */
data class ProductoNoVendidoItem(
    @SerializedName("id_producto")
    val idProducto: Long? = null,
    @SerializedName("nombre")
    val nombre: String? = null,
    @SerializedName("codigo")
    val codigo: String? = null,
    @SerializedName("stock")
    val stock: Double? = 0.0,
    @SerializedName("precio_compra")
    val precioCompra: Double?   = 0.0,
    @SerializedName("precio_venta")
    val precioVenta: Double?   = 0.0,
    @SerializedName("perdida_potencial")
    val perdidaPotencial: Double?   = 0.0,
    @SerializedName("utilidad_no_percibida")
    val utilidadNoPercibida: Double?   = 0.0,
    @SerializedName("fecha_modificacion")
    val fechaModificacion: String? = null
)
