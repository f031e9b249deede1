/*
 * Gson maps a response envelope of status, message and a list of ContratoEmpleado records.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ContratosListResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<ContratoEmpleado>
)
