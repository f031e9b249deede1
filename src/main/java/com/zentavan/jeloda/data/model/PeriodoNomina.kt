/*
 * Holds one period record: a numeric id, idEmpresa and sucursalId keys, plus fechaInicio, fechaFin
 * and estado kept as unparsed strings.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PeriodoNomina(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("sucursal_id") val sucursalId: Long,
    @SerializedName("fecha_inicio") val fechaInicio: String,
    @SerializedName("fecha_fin") val fechaFin: String,
    @SerializedName("estado") val estado: String
)
