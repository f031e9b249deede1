/*
 * Describes one tax entry for point-of-sale use, read by Gson from snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * A missing tarifa reads as 0.0, and activo is kept as a raw string that callers must interpret
 * themselves.
 */
data class ImpuestoDetallePOS(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("codigo_tributo")
    val codigoTributo: String? = null,
    @SerializedName("nombre_tributo")
    val nombreTributo: String? = null,
    @SerializedName("tarifa")
    val tarifa: Double = 0.0,
    @SerializedName("activo")
    val activo: String? = null
)
