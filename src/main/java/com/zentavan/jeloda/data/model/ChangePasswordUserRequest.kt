/*
 * Request body for a password change: it carries the new password, plus the current password and
 * the requesting user's id, both optional, under Spanish snake_case JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordUserRequest(
    @SerializedName("password_actual")
    val passwordActual: String? = null,
    @SerializedName("password_nueva")
    val passwordNueva: String,
    @SerializedName("id_usuario_solicitante")
    val idUsuarioSolicitante: Long? = null
)
