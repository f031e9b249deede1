/*
 * Holds one email address, which Gson writes under the key "email".
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RestorePasswordRequest(
    @SerializedName("email") val email: String
)
