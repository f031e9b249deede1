package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respuesta del backend al facturar una orden.
 */
data class FacturarOrdenResponse(
    @SerializedName("id_venta")      val idVenta: Long? = null,
    @SerializedName("numero_factura") val numeroFactura: String? = null,
    @SerializedName("total")          val total: Double? = null
)
