/*
 * Gson maps one page of quotes with the total count, current page and page count.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CotizacionPaginatedResponse(
    @SerializedName("data") val data: List<Cotizacion>,
    @SerializedName("total") val total: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("totalPages") val totalPages: Int
)
