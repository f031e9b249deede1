/*
 * Describes a new product for Gson to serialize under snake_case keys, with taxes linked by id
 * through impuestosIds.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only nombre and precioVenta are required, activo defaults to true, and a default Gson instance
 * omits null optionals.
 */
data class CrearProductoRequest(
    @SerializedName("nombre")        val nombre: String,
    @SerializedName("codigo_barras") val codigoBarras: String? = null,
    @SerializedName("precio_venta")  val precioVenta: Double,
    @SerializedName("precio_compra") val precioCompra: Double? = null,
    @SerializedName("stock_minimo")  val stockMinimo: Double? = null,
    @SerializedName("id_categoria")  val idCategoria: Long? = null,
    @SerializedName("id_marca")      val idMarca: Long? = null,
    @SerializedName("activo")        val activo: Boolean = true,
    @SerializedName("impuestos_ids") val impuestosIds: List<Long>? = null
)
