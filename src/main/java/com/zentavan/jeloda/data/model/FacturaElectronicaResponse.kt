/*
 * Envelope for a single-invoice reply: a success flag, an optional message and the invoice itself,
 * which may be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class FacturaElectronicaResponse(
    @SerializedName("success")  val success: Boolean,
    @SerializedName("mensaje")  val mensaje: String? = null,
    @SerializedName("data")     val data: FacturaElectronica? = null
)
