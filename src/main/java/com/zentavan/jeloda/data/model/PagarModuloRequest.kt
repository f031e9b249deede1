/*
 * Request body for paying a company module: the company and module ids, the payment method, a
 * reference and a nested payment payload.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PagarModuloRequest(
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("id_empresa_modulo") val idEmpresaModulo: Long,
    @SerializedName("method") val method: String,
    @SerializedName("referencia") val referencia: String,
    @SerializedName("payment") val payment: PaymentDetailsPayload
)
