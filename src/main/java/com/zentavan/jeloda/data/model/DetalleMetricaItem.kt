package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Cada ítem del detalle de métricas.
 */
data class DetalleMetricaItem(
    @SerializedName("documento") val documento: String? = null,
    @SerializedName("monto") val monto: Double? = null,
    @SerializedName("cliente") val cliente: String? = null,
    @SerializedName("responsable") val responsable: String? = null,
    @SerializedName("fecha") val fecha: String? = null
)
