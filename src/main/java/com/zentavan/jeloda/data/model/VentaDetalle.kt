/*
 * Holds one line of a sale for Gson, mapping snake_case JSON keys to properties, plus an embedded
 * VentaProductoIdProducto object read from the camelCase key productoIdProducto.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The null defaults apply only when Kotlin code calls this constructor; Gson has no no-argument
 * constructor to use here, so keys absent from JSON become null or 0.0 directly.
 */
data class VentaDetalle(
    @SerializedName("id") val id: Long,
    @SerializedName("id_venta") val idVenta: Long,
    @SerializedName("id_producto") val idProducto: Long?,
    @SerializedName("id_inventario") val idInventario: Long?,
    @SerializedName("id_lista") val idLista: Long? = null,
    @SerializedName("nombre_lista") val nombreLista: String? = null,
    @SerializedName("cantidad") val cantidad: Double,
    @SerializedName("precio_compra") val precioCompra: Double,
    @SerializedName("precio_venta") val precioVenta: Double,
    @SerializedName("sub_total") val subTotal: Double,
    @SerializedName("total_final") val totalFinal: Double,
    @SerializedName("iva_total") val ivaTotal: Double,
    @SerializedName("descuento") val descuento: Double,
    @SerializedName("producto_nombre") val productoNombre: String? = null,
    @SerializedName("productoIdProducto") val productoIdProducto: VentaProductoIdProducto? = null
)
