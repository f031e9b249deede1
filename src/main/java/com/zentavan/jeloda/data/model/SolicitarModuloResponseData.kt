/*
 * Gson model of a module-request reply, holding the payment id, amount, reference, optional module
 * info and whether payment is required.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values, and requierePago
 * reads as true.
 */
data class SolicitarModuloResponseData(
    @SerializedName("id_empresa_modulo") val idEmpresaModulo: Long = 0L,
    @SerializedName("id_pago") val idPago: Long = 0L,
    @SerializedName("monto") val monto: Double = 0.0,
    @SerializedName("referencia") val referencia: String = "",
    @SerializedName("modulo") val modulo: PlanModuloInfo? = null,
    @SerializedName("requiere_pago") val requierePago: Boolean = true
)
