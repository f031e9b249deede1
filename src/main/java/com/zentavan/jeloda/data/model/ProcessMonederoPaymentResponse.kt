package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta del backend al procesar un pago a monedero.
 */
data class ProcessMonederoPaymentResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("transaction")
    val transaction: MonederoWompiTx? = null,
)
