/*
 * Gson response wrapper that pairs a success flag with one printer configuration under data.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ConfiguracionImpresoraResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: ConfiguracionImpresora
)
