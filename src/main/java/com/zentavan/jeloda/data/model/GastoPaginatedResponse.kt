/*
 * Holds one page of Gasto records with the overall record count, the current page number and the
 * total number of pages.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class GastoPaginatedResponse(
    @SerializedName("data")
    val data: List<Gasto>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("totalPages")
    val totalPages: Int
)
