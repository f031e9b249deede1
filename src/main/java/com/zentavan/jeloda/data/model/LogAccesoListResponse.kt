/*
 * Gson envelope carrying a success flag, a list of LogAcceso entries and an optional message.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LogAccesoListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<LogAcceso>,
    @SerializedName("mensaje") val mensaje: String? = null
)
