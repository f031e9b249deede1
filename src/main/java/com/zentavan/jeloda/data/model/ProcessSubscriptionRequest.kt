/*
 * Holds the body of a subscription payment request, with Gson mapping each field to its snake_case
 * JSON key; idUsuario may be null, and mesesPago defaults to one.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Callers must always supply idEmpresa, method, monto, referencia and payment, since none of them
 * has a default.
 */
data class ProcessSubscriptionRequest(
    @SerializedName("id_empresa")
    val idEmpresa: Long,
    @SerializedName("id_usuario")
    val idUsuario: Long? = null,
    @SerializedName("method")
    val method: String,
    @SerializedName("monto")
    val monto: Long,
    @SerializedName("meses_pago")
    val mesesPago: Int = 1,
    @SerializedName("referencia")
    val referencia: String,
    @SerializedName("payment")
    val payment: PaymentDetailsPayload,
)
