/*
 * Describes one state change of a service order, with Gson mapping its snake_case JSON keys to
 * these properties.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and any JSON key that is
 * absent keeps its default, such as an empty estadoNuevo.
 */
data class OrdenServicioLog(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_orden_servicio") val idOrdenServicio: Long = 0,
    @SerializedName("estado_anterior") val estadoAnterior: String? = null,
    @SerializedName("estado_nuevo") val estadoNuevo: String = "",
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,
    @SerializedName("usuarioIdUsuario") val usuario: UsuarioOrdenShort? = null
) : Serializable
