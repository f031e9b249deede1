/*
 * Holds a single Gasto result; check success first, because data and mensaje may both be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class GastoResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: Gasto? = null,
    @SerializedName("mensaje")
    val mensaje: String? = null
)
