package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Información de un plan/módulo.
 */
data class PlanModuloInfo(
    @SerializedName("nombre") val nombre: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("icono") val icono: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("features") val features: List<String> = emptyList(),
)
