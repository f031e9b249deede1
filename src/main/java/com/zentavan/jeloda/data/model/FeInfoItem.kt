package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Información FE retornada por el backend.
 */
data class FeInfoItem(
    @SerializedName("id")         val id: Long? = null,
    @SerializedName("estado")     val estado: String? = null,
    @SerializedName("cufe")       val cufe: String? = null,
    @SerializedName("uuid")       val uuid: String? = null,
    @SerializedName("qr_url")     val qrUrl: String? = null,
    @SerializedName("num_factura") val numFactura: String? = null
)
