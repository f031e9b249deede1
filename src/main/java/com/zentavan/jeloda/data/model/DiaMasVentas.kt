/*
 * Gson maps a date string and its sales total here; both are nullable.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class DiaMasVentas(
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("total") val total: Double? = null
)
