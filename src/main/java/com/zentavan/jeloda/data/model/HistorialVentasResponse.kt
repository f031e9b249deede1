/*
 * Maps a sales-history reply read by Gson: a list of sale items plus optional resumen and meta
 * blocks.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a reply without a "data" key still yields an empty list.
 */
data class HistorialVentasResponse(
    @SerializedName("data")
    val data: List<HistorialVentaItem> = emptyList(),
    @SerializedName("resumen")
    val resumen: HistorialVentasResumen? = null,
    @SerializedName("meta")
    val meta: HistorialVentasMeta? = null
)
