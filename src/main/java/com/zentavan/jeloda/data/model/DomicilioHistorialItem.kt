package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Ítem del historial de domicilios.
 */
data class DomicilioHistorialItem(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("cliente") val cliente: String? = null,
    @SerializedName("direccion") val direccion: String? = null,
    @SerializedName("telefono") val telefono: String? = null,
    @SerializedName("valor") val valor: Double = 0.0,
    @SerializedName("tiempo_minutos") val tiempoMinutos: Int = 0,
    @SerializedName("estado") val estado: String = "PENDIENTE",
    @SerializedName("items_count") val itemsCount: Int = 0
)
