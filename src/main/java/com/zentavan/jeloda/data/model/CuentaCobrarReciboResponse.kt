package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Datos de la venta y sus pagos para generar el recibo. */
data class CuentaCobrarReciboResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("venta") val venta: DeudaVentaInfo? = null,
    @SerializedName("pagos") val pagos: List<AbonoDeuda> = emptyList(),
    @SerializedName("mensaje") val mensaje: String? = null
)
