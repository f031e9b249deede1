/*
 * Gson request body for updating a user, with each property sent under the snake_case JSON key in
 * its SerializedName annotation.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only nombreCompleto, correo and tipo have no defaults. The optional contact and branch fields
 * default to null. acceso defaults to "SI" and pedirBase to "NO", so these two are always non-null
 * strings.
 */
data class ActualizarUsuarioRequest(
    @SerializedName("nombre_completo") val nombreCompleto: String,
    @SerializedName("correo")          val correo: String,
    @SerializedName("tipo")            val tipo: String,
    @SerializedName("id_sucursal")     val idSucursal: Long? = null,
    @SerializedName("celular")         val celular: String? = null,
    @SerializedName("telefono")        val telefono: String? = null,
    @SerializedName("direccion")       val direccion: String? = null,
    @SerializedName("fecha_nacimiento") val fechaNacimiento: String? = null,
    @SerializedName("acceso")          val acceso: String = "SI",
    @SerializedName("pedir_base")      val pedirBase: String = "NO"
)
