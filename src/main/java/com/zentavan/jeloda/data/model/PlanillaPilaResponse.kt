/*
 * Wraps a PlanillaPila payload for Gson with status and message strings; data may be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PlanillaPilaResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: PlanillaPila?
)
