/*
 * Pairs a product id with a Double quantity, so fractional amounts fit, under snake_case JSON
 * keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearLoteProductoItem(
    @SerializedName("id_producto")
    val idProducto: Long,

    @SerializedName("cantidad")
    val cantidad: Double
)
