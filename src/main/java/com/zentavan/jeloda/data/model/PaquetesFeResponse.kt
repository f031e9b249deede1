/*
 * API response wrapping the package list; the message is read from either the mensaje or the error
 * key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PaquetesFeResponse(
    @SerializedName("success") val success: Boolean = true,
    @SerializedName(value = "mensaje", alternate = ["error"]) val mensaje: String? = null,
    @SerializedName("data") val data: List<PaqueteFe> = emptyList()
)
