/*
 * Same shape as SucursalNotificacionesResponse, but Gson reads the record from the "data" key
 * rather than "datos".
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SucursalNotificacionesUpsertResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("data")    val data: SucursalNotificaciones? = null
)
