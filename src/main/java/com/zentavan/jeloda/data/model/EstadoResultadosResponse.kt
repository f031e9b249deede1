/*
 * Envelope for the income statement reply; success defaults to false, and data and error default
 * to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EstadoResultadosResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: EstadoResultadosData? = null,
    @SerializedName("error") val error: String? = null
)
