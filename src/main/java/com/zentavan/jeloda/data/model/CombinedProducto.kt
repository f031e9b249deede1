/*
 * Describes one product entry whose tipo field tells kinds apart; Gson maps the precio_venta and
 * precio_compra keys onto camelCase fields, and Serializable permits Java serialization.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CombinedProducto(
    val tipo: String,
    val id: Long,
    val nombre: String? = null,
    val imagen: String? = null,
    @SerializedName("precio_venta")
    val precioVenta: Double = 0.0,
    @SerializedName("precio_compra")
    val precioCompra: Double = 0.0,
    val iva: Double = 0.0,
    val stock: Double? = null
) : Serializable
