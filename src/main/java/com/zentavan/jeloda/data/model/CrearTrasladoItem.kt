/*
 * One transfer line: a product id and its sent quantity as a Double.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearTrasladoItem(
    @SerializedName("id_producto")      val idProducto: Long,
    @SerializedName("cantidad_enviada") val cantidadEnviada: Double
)
