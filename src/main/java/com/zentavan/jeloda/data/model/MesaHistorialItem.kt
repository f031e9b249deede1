/*
 * Holds one monthly history entry mapped by Gson from the snake_case JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * frecuenciaUso, tiempoPromedio and ocupacion are Int, ganancias and servicios Double; every field
 * is nullable.
 */
data class MesaHistorialItem(
    @SerializedName("mes") val mes: String? = null,
    @SerializedName("frecuencia_uso") val frecuenciaUso: Int? = null,
    @SerializedName("tiempo_promedio") val tiempoPromedio: Int? = null,
    @SerializedName("ganancias") val ganancias: Double? = null,
    @SerializedName("servicios") val servicios: Double? = null,
    @SerializedName("ocupacion") val ocupacion: Int? = null
)
