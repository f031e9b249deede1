/*
 * Gson maps these fields to snake_case JSON keys; the module id is optional and the period type
 * defaults to MENSUAL.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearLinkPagoRequest(
    @SerializedName("id_empresa")
    val idEmpresa: Long,

    @SerializedName("id_modulo")
    val idModulo: Long? = null,

    @SerializedName("tipo_periodo")
    val tipoPeriodo: String? = "MENSUAL"
)
