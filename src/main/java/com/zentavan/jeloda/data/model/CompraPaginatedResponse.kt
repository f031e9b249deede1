/*
 * Gson-mapped page of Compra records, with the overall record count, the current page, the page
 * count and optional aggregate totals for the listing.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CompraPaginatedResponse(
    @SerializedName("data")
    val data: List<Compra>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("totalPages")
    val totalPages: Int,
    @SerializedName("totales")
    val totales: CompraTotales? = null
)
