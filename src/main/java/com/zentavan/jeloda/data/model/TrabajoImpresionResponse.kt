/*
 * Pairs a success flag with one print job parsed from JSON.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TrabajoImpresionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: TrabajoImpresion
)
