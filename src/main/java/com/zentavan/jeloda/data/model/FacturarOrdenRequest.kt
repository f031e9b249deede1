/*
 * Request body for billing an order, serialized by Gson under snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * idUsuario is the only argument without a default, so every call must pass it; otherwise payment
 * is EFECTIVO, the extra discount 0.0, and the nullable fields null.
 */
data class FacturarOrdenRequest(
    @SerializedName("forma_pago")          val formaPago: String = "EFECTIVO",
    @SerializedName("paga_cliente")        val pagaCliente: Double? = null,
    @SerializedName("descuento_adicional") val descuentoAdicional: Double = 0.0,
    @SerializedName("observacion")         val observacion: String? = null,
    @SerializedName("id_usuario")          val idUsuario: Long,
    @SerializedName("id_monedero")         val idMonedero: Long? = null
)
