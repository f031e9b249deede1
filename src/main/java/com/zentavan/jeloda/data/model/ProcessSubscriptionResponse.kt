package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta del backend al procesar el pago de suscripción.
 */
data class ProcessSubscriptionResponse(
    @SerializedName("transaction")
    val transaction: WompiTransactionInfo? = null,
    @SerializedName("mensaje")
    val mensaje: String? = null,
)
