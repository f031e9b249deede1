/*
 * Request body for registering a payment method for the company idEmpresa, serialized by Gson
 * under the snake_case keys shown.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only idEmpresa and tipo must be given; the other detail fields default to null and comoPrincipal
 * defaults to false.
 */
data class RegistrarMetodoPagoRequest(
    @SerializedName("id_empresa")     val idEmpresa: Long,
    @SerializedName("tipo")           val tipo: String,
    @SerializedName("numero")         val numero: String? = null,
    @SerializedName("titular")        val titular: String? = null,
    @SerializedName("exp_month")      val expMonth: String? = null,
    @SerializedName("exp_year")       val expYear: String? = null,
    @SerializedName("cvc")            val cvc: String? = null,
    @SerializedName("phone")          val phone: String? = null,
    @SerializedName("como_principal") val comoPrincipal: Boolean = false
)
