/*
 * Wraps a list reply: a success flag, cost-centre entries under data, and optional mensaje.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class GastoCentroCostoListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<GastoCentroCosto>,
    @SerializedName("mensaje") val mensaje: String? = null
)
