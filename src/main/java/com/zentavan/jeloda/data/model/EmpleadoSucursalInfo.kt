/*
 * Branch id and optional name, nested in Empleado under the JSON key sucursalIdSucursal.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EmpleadoSucursalInfo(
    @SerializedName("id")
    val id: Long,

    @SerializedName("nombre")
    val nombre: String? = null
)
