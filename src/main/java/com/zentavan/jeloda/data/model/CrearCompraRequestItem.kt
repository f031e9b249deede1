/*
 * Describes one purchase line inside CrearCompraRequest.items, which Gson writes under the
 * snake_case keys in its annotations.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields after precioCompra are optional and default to null.
 */
data class CrearCompraRequestItem(
    @SerializedName("id_producto")            val idProducto: Long,
    @SerializedName("cantidad")               val cantidad: Double,
    @SerializedName("precio_compra")          val precioCompra: Double,
    @SerializedName("precio_venta_sugerido")  val precioVentaSugerido: Double? = null,
    @SerializedName("iva_porcentaje")         val ivaPorcentaje: Double? = null
)
