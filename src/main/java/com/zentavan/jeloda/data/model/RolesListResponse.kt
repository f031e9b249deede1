/*
 * Gson-mapped reply carrying a success flag, the UsuarioRol list under data, and an optional
 * mensaje.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RolesListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<UsuarioRol>,
    @SerializedName("mensaje") val mensaje: String? = null
)
