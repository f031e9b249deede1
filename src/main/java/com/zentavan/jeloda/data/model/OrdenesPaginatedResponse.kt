package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Respuesta paginada de órdenes de servicio
data class OrdenesPaginatedResponse(
    @SerializedName("data")       val data: List<OrdenServicio> = emptyList(),
    @SerializedName("total")      val total: Long = 0L,
    @SerializedName("page")       val page: Int = 1,
    @SerializedName("totalPages") val totalPages: Int = 1,
    @SerializedName("success")    val success: Boolean = true,
    @SerializedName("message")    val message: String? = null
) : Serializable
