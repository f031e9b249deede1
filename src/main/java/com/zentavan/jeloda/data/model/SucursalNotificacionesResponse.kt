/*
 * Wraps a reply holding a success flag, an optional SucursalNotificaciones under the "datos" key,
 * and a mensaje.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SucursalNotificacionesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("datos")   val datos: SucursalNotificaciones? = null,
    @SerializedName("mensaje") val mensaje: String? = null
)
