/*
 * Describes one table's entry as decoded by Gson, with its location, use count, average time,
 * earnings, services, occupancy and nested history.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so absent JSON keys stay null and callers must
 * handle that.
 */
data class RankingMesaItem(
    @SerializedName("mesa")             val mesa: String? = null,
    @SerializedName("ubicacion")        val ubicacion: String? = null,
    @SerializedName("frecuencia_uso")   val frecuenciaUso: Int? = null,
    @SerializedName("tiempo_promedio")  val tiempoPromedio: Int? = null,
    @SerializedName("ganancias")        val ganancias: Double? = null,
    @SerializedName("servicios")        val servicios: Double? = null,
    @SerializedName("ocupacion")        val ocupacion: Int? = null,
    @SerializedName("historial")        val historial: List<MesaHistorialItem>? = null
)
