/*
 * Groups one branch's wallet reports under the branch name together with a totals object, as read
 * from JSON by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SucursalReport(
    @SerializedName("sucursal") val sucursal: String,
    @SerializedName("monederos") val monederos: List<MonederoReport> = emptyList(),
    @SerializedName("total") val total: ReportTotals
)
