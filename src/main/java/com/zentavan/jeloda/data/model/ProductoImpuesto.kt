/*
 * Describes one tax applied to a product, as read by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts either nombre or nombre_tributo, and either tasa or tarifa, and a missing key keeps
 * its default value.
 */
data class ProductoImpuesto(
    @SerializedName("id")
    val id     : Long   = 0L,
    @SerializedName(value = "nombre", alternate = ["nombre_tributo"])
    val nombre : String = "",
    @SerializedName(value = "tasa", alternate = ["tarifa"])
    val tasa   : Double = 0.0,
    @SerializedName("tipo")
    val tipo   : String? = null
)
