/*
 * Gson maps a success flag and a YrosMessage list under data.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class YrosHistoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<YrosMessage>
)
