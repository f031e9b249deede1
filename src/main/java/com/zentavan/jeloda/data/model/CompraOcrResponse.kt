/*
 * Wraps a parse result: success is required, while mensaje and iaData default to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CompraOcrResponse(
    @SerializedName("success")  val success: Boolean,
    @SerializedName("mensaje")  val mensaje: String? = null,
    @SerializedName("iaData")   val iaData: CompraOcrIaData? = null
)
