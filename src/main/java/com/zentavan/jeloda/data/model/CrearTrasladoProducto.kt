/*
 * One line of a traslado request: a product id and its quantity, serialized by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearTrasladoProducto(
    @SerializedName("id_producto") val idProducto: Long,
    @SerializedName("cantidad")    val cantidad:   Double
)
