/*
 * Gson envelope holding a status, a message and a list of LiquidacionEmpleado records.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LiquidacionesListResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<LiquidacionEmpleado>
)
