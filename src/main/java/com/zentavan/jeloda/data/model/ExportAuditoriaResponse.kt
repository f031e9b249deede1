/*
 * Reply to an audit export request: a success flag, an optional url and an optional message.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ExportAuditoriaResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("url")     val url:     String?,
    @SerializedName("mensaje") val mensaje: String? = null
)
