/*
 * Pagination data for a sales-history page: total count, current page, page size and page count.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class HistorialVentasMeta(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("page")  val page: Int = 1,
    @SerializedName("limit") val limit: Int = 20,
    @SerializedName("pages") val pages: Int = 1
)
