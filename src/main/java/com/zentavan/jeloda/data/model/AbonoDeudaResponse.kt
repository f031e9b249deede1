/*
 * Gson envelope for a single payment; success has no default, while data, mensaje and error may be
 * null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class AbonoDeudaResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: AbonoDeuda? = null,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("error") val error: String? = null
)
