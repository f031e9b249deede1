package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ===================== REQUESTS =====================
data class CrearPeriodoRequest(
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("sucursal_id") val sucursalId: Long,
    @SerializedName("fecha_inicio") val fechaInicio: String,
    @SerializedName("fecha_fin") val fechaFin: String
)
