/*
 * Gson request body naming a brand for a company; the user id is optional and defaults to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearMarcaRequest(
    @SerializedName("id_empresa")
    val idEmpresa: Long,

    @SerializedName("marca")
    val marca: String,

    @SerializedName("id_usuario")
    val idUsuario: Long? = null
)
