/*
 * Wraps a certificate reply; success defaults to true, so a payload without that key counts as
 * successful.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CertificadoDigitalResponse(
    @SerializedName("success") val success: Boolean = true,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("data") val data: CertificadoDigitalDian? = null
)
