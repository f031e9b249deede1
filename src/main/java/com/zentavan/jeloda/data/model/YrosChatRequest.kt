package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// Chat
data class YrosChatRequest(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("message") val message: String,
    @SerializedName("user_context") val userContext: YrosUserContext?,
    @SerializedName("company_context") val companyContext: YrosCompanyContext?,
    @SerializedName("client_context") val clientContext: YrosClientContext?
)
