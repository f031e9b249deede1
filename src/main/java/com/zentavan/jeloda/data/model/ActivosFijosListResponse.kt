/*
 * Response envelope holding a success flag, the ActivoFijo list under data, and an optional
 * mensaje.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ActivosFijosListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<ActivoFijo>,
    @SerializedName("mensaje") val mensaje: String? = null
)
