package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** One page of the POS catalogue. */
data class InventarioPosResponse(
    @SerializedName("data") val data: List<InventarioPosItem> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("page") val page: Int = 1,
    @SerializedName("limit") val limit: Int = 0,
    @SerializedName("hayMas") val hayMas: Boolean = false
)
