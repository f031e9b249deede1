/*
 * Envelope pairing a required success flag with an optional mensaje and an optional NotaCredito
 * payload.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class NotaCreditoResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("data") val data: NotaCredito? = null
)
