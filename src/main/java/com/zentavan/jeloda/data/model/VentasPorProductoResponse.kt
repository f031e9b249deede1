/*
 * Pairs one page of sales detail rows with optional pagination metadata.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class VentasPorProductoResponse(
    @SerializedName("data") val data: List<VentaDetalleReporteItem>,
    @SerializedName("meta") val meta: VentasPorProductoMeta? = null,
)
