/*
 * Holds the product part of a POS detail payload, which Gson reads through the snake_case keys
 * named in the annotations.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ProductoDetallePOSInner(
    @SerializedName("id") val id              : Long   = 0L,
    @SerializedName("nombre") val nombre          : String = "",
    @SerializedName("imagen") val imagen          : String? = null,
    @SerializedName("descripcion") val descripcion     : String? = null,
    @SerializedName("codigo_barras") val codigoBarras : String? = null
)
