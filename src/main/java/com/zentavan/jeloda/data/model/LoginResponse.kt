/*
 * Gson maps a login reply into status and message text, plus a token and LoginResponseData that
 * may each be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("token") val token: String?,
    @SerializedName("data") val data: LoginResponseData?
)
