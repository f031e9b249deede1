/*
 * Pairs a success flag with an optional mensaje text and an optional DocumentoSoporte under data.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class DocumentoSoporteResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("data") val data: DocumentoSoporte? = null
)
