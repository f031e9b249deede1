/*
 * Gson fills this from a list reply, pairing one page of Notificacion items with the total,
 * noLeidas, page and totalPages counters.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class NotificacionListResponse(
    @SerializedName("success")    val success: Boolean,
    @SerializedName("data")       val data: List<Notificacion>,
    @SerializedName("total")      val total: Int,
    @SerializedName("noLeidas")   val noLeidas: Int,
    @SerializedName("page")       val page: Int,
    @SerializedName("totalPages") val totalPages: Int
)
