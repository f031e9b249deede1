package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta de la API para listar docs de suscripción
 */
data class FacturasSuscripcionListResponse(
    @SerializedName("status") val status: String = "success",
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: List<FacturaSuscripcion> = emptyList()
)
