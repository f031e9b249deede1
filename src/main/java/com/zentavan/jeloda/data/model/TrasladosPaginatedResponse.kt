/*
 * Wraps one page of Traslado records with its paging fields and an optional TrasladoResumen of
 * counts. Missing keys fall back to an empty, successful page 1 of 1.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TrasladosPaginatedResponse(
    @SerializedName("success")     val success: Boolean = true,
    @SerializedName("data")        val data: List<Traslado> = emptyList(),
    @SerializedName("total")       val total: Int = 0,
    @SerializedName("page")        val page: Int = 1,
    @SerializedName("totalPages")  val totalPages: Int = 1,
    @SerializedName("items")       val items: Int = 0,
    @SerializedName("resumen")     val resumen: TrasladoResumen? = null,
)
