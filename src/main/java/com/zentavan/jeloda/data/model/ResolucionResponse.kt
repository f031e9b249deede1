package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta con una resolución:
 * { "success": true, "data": ResolucionDian }
 */
data class ResolucionResponse(
    @SerializedName("success") val success: Boolean = true,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("data")    val data: ResolucionDian? = null
)
