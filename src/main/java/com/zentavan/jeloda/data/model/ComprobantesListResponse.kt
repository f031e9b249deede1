/*
 * Gson envelope for a list of ComprobanteContable entries, with a success flag and an optional
 * message.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ComprobantesListResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: List<ComprobanteContable>,
    @SerializedName("mensaje")
    val mensaje: String? = null
)
