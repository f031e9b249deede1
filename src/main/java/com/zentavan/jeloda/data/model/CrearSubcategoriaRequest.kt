/*
 * Request body for creating a subcategory, serialized by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * idCategoria has no default, so callers must pass it explicitly, even as null.
 */
data class CrearSubcategoriaRequest(
    @SerializedName("id_empresa")   val idEmpresa: Long,
    @SerializedName("id_categoria") val idCategoria: Long?,
    @SerializedName("sub_categoria") val subCategoria: String,
    @SerializedName("descripcion")  val descripcion: String? = null,
    @SerializedName("id_usuario")   val idUsuario: Long? = null
)
