/*
 * Gson maps one chat message: an optional id defaulting to null, session_id, role, content and a
 * Long timestamp.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class YrosMessage(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("session_id")
    val sessionId: String,

    @SerializedName("role")
    val role: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("timestamp")
    val timestamp: Long
)
