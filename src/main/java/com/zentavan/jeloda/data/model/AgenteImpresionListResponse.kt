/*
 * Gson envelope pairing a success flag with a data list of AgenteImpresion records.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class AgenteImpresionListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<AgenteImpresion>
)
