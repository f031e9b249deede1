/*
 * Response envelope holding status, message and an optional SuscripcionActiva payload, which stays
 * null when the data key is absent.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SuscripcionActivaResponse(
    @SerializedName("status")  val status  : String  = "success",
    @SerializedName("message") val message : String  = "",
    @SerializedName("data")    val data    : SuscripcionActiva? = null
)
