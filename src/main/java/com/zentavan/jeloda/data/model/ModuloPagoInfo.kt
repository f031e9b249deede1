/*
 * Payment nested under pago in ModuloContratado: billing period bounds kept as raw strings, amount
 * defaulting to 0.0.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ModuloPagoInfo(
    @SerializedName("periodo_inicio") val periodoInicio: String? = null,
    @SerializedName("periodo_fin") val periodoFin: String? = null,
    @SerializedName("monto") val monto: Double = 0.0,
)
