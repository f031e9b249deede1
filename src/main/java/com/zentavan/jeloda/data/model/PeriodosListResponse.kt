/*
 * Wraps a status, a message and a non-nullable list of PeriodoNomina entries from one reply.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PeriodosListResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<PeriodoNomina>
)
