/*
 * Pairs a month label with its total; either may be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MesMasVentas(
    @SerializedName("mes") val mes: String? = null,
    @SerializedName("total") val total: Double? = null
)
