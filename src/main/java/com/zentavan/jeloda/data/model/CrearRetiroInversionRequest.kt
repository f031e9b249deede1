/*
 * Request body for creating a withdrawal or investment record. Gson writes each field under the
 * snake_case key in its @SerializedName annotation.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Callers must give the company, branch, wallet, amount, tipo and user ids. concepto, observacion
 * and fecha default to null, and Gson leaves null fields out of the JSON by default.
 */
data class CrearRetiroInversionRequest(
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("id_sucursal") val idSucursal: Long,
    @SerializedName("id_monedero") val idMonedero: Long,
    @SerializedName("monto") val monto: Double,
    @SerializedName("tipo") val tipo: String,
    @SerializedName("concepto") val concepto: String? = null,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long
)
