/*
 * Wraps a Gson-decoded list of accounts with a success flag and an optional message.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PucListResponse(
    @SerializedName("success")  val success: Boolean,
    @SerializedName("data")     val data: List<PucCuenta>,
    @SerializedName("mensaje")  val mensaje: String? = null
)
