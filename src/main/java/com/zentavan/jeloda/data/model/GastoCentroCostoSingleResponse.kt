package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Wraps a single-item reply, where data is nullable, so a failure can carry only success and
 * mensaje.
 */
data class GastoCentroCostoSingleResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: GastoCentroCosto? = null,
    @SerializedName("mensaje") val mensaje: String? = null
)
