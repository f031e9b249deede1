/*
 * Holds a short branch record mapped from JSON keys by Gson, and is Serializable so it can be
 * passed as one object.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SucursalOrdenShort(
    @SerializedName("id")      val id      : Long    = 0,
    @SerializedName("nombre")  val nombre  : String? = null,
    @SerializedName("direccion") val direccion: String? = null,
    @SerializedName("celular") val celular : String? = null
) : Serializable
