/*
 * Wraps a success flag, an optional list of Monedero items and an optional mensaje, mirroring
 * MonederoResponse.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MonederosListResponse(
    @SerializedName("success")  val success: Boolean,
    @SerializedName("data")     val data: List<Monedero>? = null,
    @SerializedName("mensaje")  val mensaje: String? = null
)
