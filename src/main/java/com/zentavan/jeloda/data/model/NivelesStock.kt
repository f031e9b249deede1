/*
 * Carries stock thresholds for an item, read from snake_case JSON keys: min, max, safety stock,
 * reorder point and average daily figure.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The 0.0 defaults sit on nullable Doubles, so a JSON null still yields null and readers must
 * handle it.
 */
data class NivelesStock(
    @SerializedName("min")           val min: Double?           = 0.0,
    @SerializedName("max")           val max: Double?           = 0.0,
    @SerializedName("safety_stock")  val safetyStock: Double?   = 0.0,
    @SerializedName("reorder_point") val reorderPoint: Double?  = 0.0,
    @SerializedName("average_daily") val averageDaily: Double?  = 0.0
)
