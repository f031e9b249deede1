/*
 * Gson maps a chat reply to this class: a success flag, the reply text and its session_id.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class YrosChatResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("response")
    val response: String,

    @SerializedName("session_id")
    val sessionId: String
)
