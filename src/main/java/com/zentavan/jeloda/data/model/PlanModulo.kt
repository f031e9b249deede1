/*
 * Holds one plan module with a monthly price, mapped from JSON by Gson using snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The active flag is text defaulting to "SI", not a Boolean; features defaults to an empty list.
 */
data class PlanModulo(
    @SerializedName("id") val id: Long,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("precio_mensual") val precioMensual: Double,
    @SerializedName("icono") val icono: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("features") val features: List<String> = emptyList(),
    @SerializedName("es_activo") val esActivo: String? = "SI",
    @SerializedName("orden") val orden: Int = 0,
)
