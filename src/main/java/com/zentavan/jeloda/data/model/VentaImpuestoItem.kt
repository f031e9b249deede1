/*
 * Describes one tax line of a sale, mapped from JSON by Gson through the snake_case keys in
 * @SerializedName.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts default to 0.0 and tipo to IMPUESTO when the constructor omits them, yet every field
 * stays nullable.
 */
data class VentaImpuestoItem(
    @SerializedName("codigo_tributo")
    val codigoTributo: String? = null,

    @SerializedName("nombre_tributo")
    val nombreTributo: String? = null,

    @SerializedName("tarifa")
    val tarifa: Double? = 0.0,

    @SerializedName("base_imponible")
    val baseImponible: Double? = 0.0,

    @SerializedName("monto_impuesto")
    val montoImpuesto: Double? = 0.0,

    @SerializedName("total")
    val total: Double? = 0.0,

    @SerializedName("tipo")
    val tipo: String? = "IMPUESTO"
)
