package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// ══════════════════════════════════════════════════════════════════════════════
// SERVICIOS CATÁLOGO
// ══════════════════════════════════════════════════════════════════════════════

data class ServiciosCatalogoPaginatedResponse(
    @SerializedName("data")       val data: List<ServicioCatalogo> = emptyList(),
    @SerializedName("total")      val total: Long = 0,
    @SerializedName("page")       val page: Int = 1,
    @SerializedName("totalPages") val totalPages: Int = 1,
) : Serializable
