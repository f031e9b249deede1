/*
 * Describes an active subscription as read by Gson; every field has a default, so keys absent from
 * the JSON keep those values.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The expiry date stays an unparsed string, and estado falls back to ACTIVO.
 */
data class SuscripcionActiva(
    @SerializedName("id")               val id               : Long   = 0,
    @SerializedName("plan_nombre")      val planNombre       : String = "",
    @SerializedName("fecha_vencimiento") val fechaVencimiento : String = "",
    @SerializedName("estado")           val estado           : String = "ACTIVO"
)
