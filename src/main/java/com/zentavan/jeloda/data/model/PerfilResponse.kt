/*
 * Wraps a success flag, a nullable Usuario payload and an optional message from one JSON reply.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PerfilResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: Usuario?,
    @SerializedName("mensaje") val mensaje: String? = null
)
