/*
 * Gson fills one page of employees, plus its page number, total count and page count, from
 * matching JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EmpleadosPaginatedResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: List<Empleado>,

    @SerializedName("total")
    val total: Int,

    @SerializedName("page")
    val page: Int,

    @SerializedName("totalPages")
    val totalPages: Int
)
