/*
 * Request body that carries a company id and a plan module id under snake_case keys, both
 * required.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SolicitarModuloRequest(
    @SerializedName("id_empresa")    val idEmpresa: Long,
    @SerializedName("id_plan_modulo") val idPlanModulo: Long
)
