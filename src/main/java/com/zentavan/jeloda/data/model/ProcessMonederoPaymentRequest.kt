package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Petición para procesar un pago a monedero.
 */
data class ProcessMonederoPaymentRequest(
    @SerializedName("id_empresa")
    val idEmpresa: Long,
    @SerializedName("id_sucursal")
    val idSucursal: Long,
    @SerializedName("id_usuario")
    val idUsuario: Long,
    @SerializedName("method")
    val method: String,
    @SerializedName("nombre_monedero")
    val nombreMonedero: String,
    @SerializedName("monto")
    val monto: Long = 10_000_000L,
    @SerializedName("referencia")
    val referencia: String,
    @SerializedName("payment")
    val payment: MonederoPaymentDetails,
)
