/*
 * Pairs a day label with a whole-number count, decoded from JSON by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RankingDiaDelivery(
    @SerializedName("dia")      val dia: String? = null,
    @SerializedName("cantidad") val cantidad: Int = 0
)
