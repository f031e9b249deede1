/*
 * Request body with a token and the new password, both required and non-null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("token")        val token: String,
    @SerializedName("password_nueva") val passwordNueva: String
)
