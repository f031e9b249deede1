/*
 * Describes one notification that Gson builds from JSON, with each snake_case key bound to a
 * camelCase property through @SerializedName; only id, titulo and mensaje are declared non-null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The flags leido and eliminado are strings such as "NO" rather than booleans, and the "INFO" and
 * "NO" defaults come from the Kotlin constructor.
 */
data class Notificacion(
    @SerializedName("id")            val id: Long,
    @SerializedName("id_empresa")    val idEmpresa: Long?,
    @SerializedName("id_sucursal")   val idSucursal: Long?,
    @SerializedName("id_usuario")    val idUsuario: Long?,
    @SerializedName("referencia_id") val referenciaId: Long?,
    @SerializedName("modulo")        val modulo: String?,
    @SerializedName("canal")         val canal: String?,
    @SerializedName("evento")        val evento: String?,
    @SerializedName("titulo")        val titulo: String,
    @SerializedName("mensaje")       val mensaje: String,
    @SerializedName("tipo")          val tipo: String? = "INFO",
    @SerializedName("leido")         val leido: String? = "NO",
    @SerializedName("link")          val link: String?,
    @SerializedName("fecha_creacion") val fechaCreacion: String?,
    @SerializedName("eliminado")     val eliminado: String? = "NO"
)
