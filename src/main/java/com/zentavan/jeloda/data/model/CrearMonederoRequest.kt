/*
 * Gson request body for creating a named record tied to a company, branch and user, with
 * snake_case JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only tipo has a default, MAYOR; the caller must supply every other field.
 */
data class CrearMonederoRequest(
    @SerializedName("id_empresa")
    val idEmpresa: Long,

    @SerializedName("id_sucursal")
    val idSucursal: Long,

    @SerializedName("nombre")
    val nombre: String,

    @SerializedName("tipo")
    val tipo: String = "MAYOR",

    @SerializedName("id_usuario")
    val idUsuario: Long
)
