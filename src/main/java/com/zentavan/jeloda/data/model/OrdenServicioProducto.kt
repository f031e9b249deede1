/*
 * Describes one product line inside a service order, mapped by Gson from JSON, with a display name
 * derived from the nested inventory record.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The quantity defaults to 1.0 and every amount to 0.0, so a line read without those keys still
 * holds numbers rather than nulls.
 */
data class OrdenServicioProducto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_orden_servicio") val idOrdenServicio: Long = 0,
    @SerializedName("id_producto") val idProducto: Long = 0,
    @SerializedName("id_inventario") val idInventario: Long? = null,
    @SerializedName("cantidad") val cantidad: Double = 1.0,
    @SerializedName("precio_compra") val precioCompra: Double = 0.0,
    @SerializedName("precio_venta") val precioVenta: Double = 0.0,
    @SerializedName("iva") val iva: Double = 0.0,
    @SerializedName("iva_valor") val ivaValor: Double = 0.0,
    @SerializedName("sub_total") val subTotal: Double = 0.0,
    @SerializedName("total") val total: Double = 0.0,
    @SerializedName("inventarioIdInventario") val inventario: InventarioShort? = null
) : Serializable {
    /**
     * This property has no backing field, so Gson does not serialize it and it is recomputed on
     * each read; if inventario, its producto or the nombre is null, it falls back to the id, so
     * idProducto 42 gives "Producto #42".
     */
    val productoNombre: String
        get() = inventario?.producto?.nombre ?: "Producto #$idProducto"
}
