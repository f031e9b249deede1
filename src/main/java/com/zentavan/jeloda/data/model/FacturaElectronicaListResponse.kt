/*
 * Wraps one page of electronic invoices together with the total count, the current page number and
 * the number of pages.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class FacturaElectronicaListResponse(
    @SerializedName("data")       val data: List<FacturaElectronica>,
    @SerializedName("total")      val total: Int,
    @SerializedName("page")       val page: Int,
    @SerializedName("totalPages") val totalPages: Int
)
