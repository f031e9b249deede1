/*
 * Wraps one page of movement logs plus status and message; in Kotlin construction, missing paging
 * fields default to total 0, page 1 and totalPages 1, and data may be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MonederoLogsListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<MonederoLog>? = null,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("page") val page: Int = 1,
    @SerializedName("totalPages") val totalPages: Int = 1,
    @SerializedName("mensaje") val mensaje: String? = null
)
