package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Request body para el detalle de métricas de un monedero.
 */
data class DetalleMetricasRequest(
    @SerializedName("tipo") val tipo: String?,
    @SerializedName("id_monedero") val idMonedero: Long,
    @SerializedName("fecha") val fecha: String?,
    @SerializedName("hora_inicio") val horaInicio: String? = "00:00",
    @SerializedName("hora_fin") val horaFin: String? = "23:59"
)
