/*
 * Carries a success flag plus an optional message, Gasto record and GastoOcrIaData, so callers
 * check success before reading the nullable parts.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class GastoOcrResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("mensaje")
    val mensaje: String? = null,
    @SerializedName("data")
    val data: Gasto? = null,
    @SerializedName("iaData")
    val iaData: GastoOcrIaData? = null
)
