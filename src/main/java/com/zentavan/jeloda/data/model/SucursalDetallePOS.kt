/*
 * Maps a Sucursal JSON object with id, nombre and an optional direccion through Gson field names.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SucursalDetallePOS(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("nombre")
    val nombre: String = "",
    @SerializedName("direccion")
    val direccion: String? = null
)
