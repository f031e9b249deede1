/*
 * Gson request body for adding a product line to an order, keyed by snake_case JSON names.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * idEmpresa, idProducto, idSucursal, precioVenta and idUsuario must be given. cantidad defaults to
 * one unit, precioCompra and iva default to zero, and idInventario defaults to null.
 */
data class AddProductoOrdenRequest(
    @SerializedName("id_empresa")      val idEmpresa: Long,
    @SerializedName("id_producto")     val idProducto: Long,
    @SerializedName("id_inventario")   val idInventario: Long? = null,
    @SerializedName("id_sucursal")     val idSucursal: Long,
    @SerializedName("cantidad")        val cantidad: Double = 1.0,
    @SerializedName("precio_compra")   val precioCompra: Double = 0.0,
    @SerializedName("precio_venta")    val precioVenta: Double,
    @SerializedName("iva")             val iva: Double = 0.0,
    @SerializedName("id_usuario")      val idUsuario: Long
)
