/*
 * Gson maps a JSON envelope made of a success flag, an optional message and an optional software
 * configuration in data.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ConfigSoftwareResponse(
    @SerializedName("success") val success: Boolean = true,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("data") val data: ConfigSoftwarePropDian? = null
)
