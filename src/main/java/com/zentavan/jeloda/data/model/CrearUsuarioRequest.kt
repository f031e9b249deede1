/*
 * Holds the JSON body for creating a user tied to a company, with each property mapped to a
 * snake_case key by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Callers must supply the name, email, password, company id and tipo. Because acceso defaults to
 * "SI" and pedirBase to "NO" and neither is nullable, both are always sent. The null optional
 * fields are omitted by default Gson.
 */
data class CrearUsuarioRequest(
    @SerializedName("nombre_completo") val nombreCompleto: String,
    @SerializedName("correo")          val correo: String,
    @SerializedName("password")        val password: String,
    @SerializedName("id_empresa")      val idEmpresa: Long,
    @SerializedName("tipo")            val tipo: String,
    @SerializedName("id_sucursal")     val idSucursal: Long? = null,
    @SerializedName("celular")         val celular: String?  = null,
    @SerializedName("telefono")        val telefono: String? = null,
    @SerializedName("acceso")          val acceso: String    = "SI",
    @SerializedName("pedir_base")      val pedirBase: String = "NO"
)
