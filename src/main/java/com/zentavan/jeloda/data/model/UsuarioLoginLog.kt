/*
 * Holds one login record of a user, read through Gson, with the address, browser and device kept
 * as raw strings.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves its constructor default, so id is 0 and every other field is null.
 */
data class UsuarioLoginLog(
    @SerializedName("id")                    val id: Long = 0L,
    @SerializedName("id_usuario")            val idUsuario: Long? = null,
    @SerializedName("ip")                    val ip: String? = null,
    @SerializedName("navegador")             val navegador: String? = null,
    @SerializedName("dispositivo")           val dispositivo: String? = null,
    // Acepta también "fecha_hora" y "createdAt" como nombre del campo.
    @SerializedName(value = "fecha_creacion", alternate = ["fecha_hora", "createdAt"])
    val fechaCreacion: String? = null,
    @SerializedName("fecha")                val fecha: String? = null
)
