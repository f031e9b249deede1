package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Registro del log de eliminaciones en el servidor */
data class LogEliminacion(
    @SerializedName("id")          val id: Long,
    @SerializedName("tabla")       val tabla: String,
    @SerializedName("registro_id") val registroId: Long,
    @SerializedName("fecha")       val fecha: String,
    @SerializedName("usuario_nombre") val usuarioNombre: String,
    @SerializedName("detalle_json") val detalleJson: String? = null
)
