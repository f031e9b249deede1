/*
 * Holds the email and password that Gson writes under the keys "email" and "password".
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
