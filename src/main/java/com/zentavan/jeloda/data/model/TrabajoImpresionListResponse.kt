/*
 * Pairs a success flag with a list of print jobs parsed from JSON.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TrabajoImpresionListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<TrabajoImpresion>
)
