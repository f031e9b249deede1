/*
 * Gson envelope for a payment list; data defaults to an empty list and mensaje to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class AbonoDeudaListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: List<AbonoDeuda> = emptyList(),
    @SerializedName("mensaje") val mensaje: String? = null
)
