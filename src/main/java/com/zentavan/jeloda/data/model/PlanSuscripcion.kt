/*
 * Subscription plan decoded by Gson, naming its modules as plain strings.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so JSON keys that are absent keep these values.
 */
data class PlanSuscripcion(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("nombre") val nombre: String = "",
    @SerializedName("descripcion") val descripcion: String = "",
    @SerializedName("precio") val precio: Double = 0.0,
    @SerializedName("modulos") val modulos: List<String> = emptyList()
)
