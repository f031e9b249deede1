/*
 * Gson envelope for one Compra call, holding a success flag, an optional message and an optional
 * Compra record.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CompraResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("mensaje")
    val mensaje: String? = null,
    @SerializedName("data")
    val data: Compra? = null
)
