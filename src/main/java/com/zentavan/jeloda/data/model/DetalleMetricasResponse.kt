/*
 * Gson-mapped response holding a status flag and a list of metric detail items.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class DetalleMetricasResponse(
    @SerializedName("estado")  val estado:   Boolean,
    @SerializedName("detalles") val detalles: List<DetalleMetricaItem> = emptyList()
)
