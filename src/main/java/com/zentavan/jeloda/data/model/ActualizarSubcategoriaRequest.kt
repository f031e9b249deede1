/*
 * Gson request body for updating a subcategory, where idCategoria is nullable and descripcion
 * defaults to null when omitted.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ActualizarSubcategoriaRequest(
    @SerializedName("id_categoria") val idCategoria: Long?,
    @SerializedName("sub_categoria") val subCategoria: String,
    @SerializedName("descripcion")   val descripcion: String? = null
)
