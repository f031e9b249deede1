/*
 * Request body with a required estado and idUsuario, plus an observacion that defaults to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class UpdateEstadoOrdenRequest(
    @SerializedName("estado")      val estado: String,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("id_usuario")  val idUsuario: Long
)
