/*
 * Carries only a Sucursal id and nombre, defaulting to zero and empty.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SucursalMiniSinStock(
    @SerializedName("id")     val id: Long = 0L,
    @SerializedName("nombre") val nombre: String = ""
)
