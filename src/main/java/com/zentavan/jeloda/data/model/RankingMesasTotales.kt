/*
 * Gson-deserialized totals block where each field is nullable, so an absent key yields null rather
 * than zero.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RankingMesasTotales(
    @SerializedName("frecuencia") val frecuencia: Int? = null,
    @SerializedName("tiempoPromedio") val tiempoPromedio: Int? = null,
    @SerializedName("ganancias") val ganancias: Double? = null,
    @SerializedName("servicios") val servicios: Double? = null
)
