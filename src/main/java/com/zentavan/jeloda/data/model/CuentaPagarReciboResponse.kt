package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta del recibo de una cuenta por pagar: la compra y sus pagos.
 */
data class CuentaPagarReciboResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("compra") val compra: DeudaCompraInfo? = null,
    @SerializedName("pagos") val pagos: List<AbonoDeuda> = emptyList(),
    @SerializedName("mensaje") val mensaje: String? = null
)
