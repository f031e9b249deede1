package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** One role of roles/get-roles. */
data class UsuarioRol(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("nombre") val nombre: String = ""
)
