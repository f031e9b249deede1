/*
 * Every field has a default, so Kotlin generates a no-arg constructor and JSON keys that are
 * missing keep false or null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ValidateNameResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("isAvailable") val isAvailable: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("mensaje") val mensaje: String? = null
)
