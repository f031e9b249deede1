package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Cambio de contraseña */
data class CambiarPasswordAuthRequest(
    @SerializedName("password_actual") val passwordActual: String,
    @SerializedName("password_nueva")  val passwordNueva: String,
    @SerializedName("id_usuario_solicitante") val idUsuarioSolicitante: Long? = null
)
