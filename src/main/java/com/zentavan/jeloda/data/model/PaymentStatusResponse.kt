/*
 * Holds a payment status string plus an end date and remaining-day count, both nullable and
 * defaulting to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PaymentStatusResponse(
    @SerializedName("status") val status: String,
    @SerializedName("fecha_fin") val fechaFin: String? = null,
    @SerializedName("dias_restantes") val diasRestantes: Int? = null
)
