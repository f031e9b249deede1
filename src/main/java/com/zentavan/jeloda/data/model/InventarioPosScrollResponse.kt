package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** One batch of the POS catalogue read by cursor; nextCursor is where the next batch starts. */
data class InventarioPosScrollResponse(
    @SerializedName("data") val data: List<InventarioPosItem> = emptyList(),
    @SerializedName("nextCursor") val nextCursor: String? = null,
    @SerializedName("hasMore") val hasMore: Boolean = false,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("success") val success: Boolean = true
)
