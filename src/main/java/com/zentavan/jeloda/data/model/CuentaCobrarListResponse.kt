package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta con la lista de cuentas por cobrar.
 */
data class CuentaCobrarListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: List<CuentaCobrar> = emptyList(),
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("total") val total: Int? = null
)
