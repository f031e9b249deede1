/*
 * Gson-deserialized product ranking holding optional totals and four lists keyed by their JSON
 * names; the unsold list uses ProductoNoVendidoItem, not RankingProductoItem.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Lists default to empty when the class is constructed in Kotlin without them.
 */
data class RankingProductosResponse(
    @SerializedName("totales") val totales: RankingProductosTotales? = null,
    @SerializedName("mas_vendidos") val masVendidos: List<RankingProductoItem> = emptyList(),
    @SerializedName("menos_vendidos") val menosVendidos: List<RankingProductoItem> = emptyList(),
    @SerializedName("mas_rentables") val masRentables: List<RankingProductoItem> = emptyList(),
    @SerializedName("no_vendidos") val noVendidos: List<ProductoNoVendidoItem> = emptyList()
)
