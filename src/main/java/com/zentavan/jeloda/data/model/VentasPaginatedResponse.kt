/*
 * Holds one page of Venta records from a JSON response, with the total, page and totalPages values
 * Gson maps alongside.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class VentasPaginatedResponse(
    @SerializedName("data")
    val data: List<Venta>,

    @SerializedName("total")
    val total: Int,

    @SerializedName("page")
    val page: Int,

    @SerializedName("totalPages")
    val totalPages: Int
)
