/*
 * Gson-deserialized response holding RankingMesaItem rows under "data" plus an optional totales
 * block.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RankingMesasResponse(
    @SerializedName("data") val data: List<RankingMesaItem>,
    @SerializedName("totales") val totales: RankingMesasTotales? = null
)
