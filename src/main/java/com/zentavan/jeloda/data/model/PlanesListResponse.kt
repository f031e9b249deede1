/*
 * Response envelope holding subscription plans; status defaults to "success" and data to an empty
 * list when absent.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PlanesListResponse(
    @SerializedName("status") val status: String = "success",
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: List<PlanSuscripcion> = emptyList()
)
