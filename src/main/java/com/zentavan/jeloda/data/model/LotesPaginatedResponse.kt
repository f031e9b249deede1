package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Envuelve la respuesta con meta-paginación y resumen */
data class LotesPaginatedResponse(
    @SerializedName("success")    val success: Boolean       = true,
    @SerializedName("data")       val data: List<Lote>       = emptyList(),
    @SerializedName("total")      val total: Int             = 0,
    @SerializedName("page")       val page: Int              = 1,
    @SerializedName("totalPages") val totalPages: Int        = 1,
    @SerializedName("items")      val items: Int             = 0,
    @SerializedName("resumen")    val resumen: LotesResumen? = null,
)
