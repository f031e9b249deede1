/*
 * Gson maps a server reply into a success flag, a list of LogEliminacion records and an optional
 * message.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LogEliminacionListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data")    val data: List<LogEliminacion>,
    @SerializedName("mensaje") val mensaje: String? = null
)
