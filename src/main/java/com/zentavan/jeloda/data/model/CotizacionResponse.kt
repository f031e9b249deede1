/*
 * Gson-mapped reply for a quotation: a required success flag, plus an optional mensaje and
 * Cotizacion payload.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CotizacionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("data") val data: Cotizacion? = null
)
