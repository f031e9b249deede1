/*
 * Gson maps the list reply into this class, and because every field has a default, missing JSON
 * keys leave false, an empty list or null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CuentaPagarListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: List<CuentaPagar> = emptyList(),
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("total") val total: Int? = null
)
