/*
 * One line of a sale inside CrearVentaRequest.items, with keys mapped by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The inventory id, quantity and sale price are required; the price-list, product, type, name and
 * list-quantity fields default to null.
 */
data class CrearVentaRequestItem(
    @SerializedName("id_inventario")     val idInventario: Long,
    @SerializedName("cantidad")          val cantidad: Double,
    @SerializedName("precio_venta")      val precioVenta: Double,
    @SerializedName("id_lista")          val idLista: Long? = null,
    @SerializedName("nombre_lista")      val nombreLista: String? = null,
    @SerializedName("id_producto")       val idProducto: Long? = null,
    @SerializedName("tipo")              val tipo: String? = null,
    @SerializedName("nombre")            val nombre: String? = null,
    @SerializedName("cantidad_lista")    val cantidadLista: Double? = null
)
