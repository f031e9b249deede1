/*
 * One product tax as Gson reads it from snake_case JSON keys: id, tax name, tax code and rate.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class VentaProductoImpuesto(
    @SerializedName("id")
    val id: Long,

    @SerializedName("nombre_tributo")
    val nombreTributo: String,

    @SerializedName("codigo_tributo")
    val codigoTributo: String,

    @SerializedName("tarifa")
    val tarifa: Double
)
