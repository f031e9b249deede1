/*
 * Wraps a success flag, an optional single Monedero and an optional mensaje from one JSON reply.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MonederoResponse(
    @SerializedName("success")  val success: Boolean,
    @SerializedName("data")     val data: Monedero? = null,
    @SerializedName("mensaje")  val mensaje: String? = null
)
