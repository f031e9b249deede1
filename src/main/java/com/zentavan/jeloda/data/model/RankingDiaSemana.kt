/*
 * Pairs a day label with a total; both may be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RankingDiaSemana(
    @SerializedName("dia")   val dia: String? = null,
    @SerializedName("total") val total: Double? = null
)
