package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// Respuesta genérica de la API
data class GenericApiResponse<T>(
    @SerializedName("success")
    val success: Boolean = true,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("mensaje")
    val mensaje: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("detalle")
    val detalle: String? = null,
    @SerializedName("data")
    val data: T? = null
)
