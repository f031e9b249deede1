/*
 * Holds the fields for creating a category within an empresa; id_usuario defaults to null, so
 * callers may leave it out.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearCategoriaRequest(
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("categoria") val categoria: String,
    @SerializedName("id_usuario") val idUsuario: Long? = null
)
