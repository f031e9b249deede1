/*
 * Gson-mapped paged reply listing RetiroInversion records under data, with success, total, page,
 * totalPages and an optional mensaje.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RetiroInversionsListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<RetiroInversion>? = null,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("page") val page: Int = 1,
    @SerializedName("totalPages") val totalPages: Int = 1,
    @SerializedName("mensaje") val mensaje: String? = null
)
