package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta simple con lista de terceros (sin paginación)
 */
data class TercerosListResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: List<Tercero>,

    @SerializedName("mensaje")
    val mensaje: String? = null
)
