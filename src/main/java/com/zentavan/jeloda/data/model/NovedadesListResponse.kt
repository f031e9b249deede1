/*
 * Wraps a list of NovedadNomina records together with the status text and message sent alongside
 * them.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class NovedadesListResponse(
    @SerializedName("status")   val status: String,
    @SerializedName("message")  val message: String,
    @SerializedName("data")     val data: List<NovedadNomina>
)
