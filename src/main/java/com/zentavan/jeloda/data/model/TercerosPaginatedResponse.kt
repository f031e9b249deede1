package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta paginada de terceros desde el servidor
 */
data class TercerosPaginatedResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: List<Tercero>,

    @SerializedName("total")
    val total: Int,

    @SerializedName("page")
    val page: Int,

    @SerializedName("totalPages")
    val totalPages: Int
)
