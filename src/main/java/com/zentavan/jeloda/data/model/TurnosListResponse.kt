/*
 * One page of a paged reply: TurnoMonto items plus total, page and totalPages counters, with page
 * counts defaulting to one.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TurnosListResponse(
    @SerializedName("data")       val data: List<TurnoMonto>? = null,
    @SerializedName("total")      val total: Int              = 0,
    @SerializedName("page")       val page: Int               = 1,
    @SerializedName("totalPages") val totalPages: Int         = 1
)
