/*
 * Holds a category record read by Gson; every field has a default, so JSON missing some keys still
 * builds a value.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class Categoria(
    @SerializedName("id")          val id: Long = 0,
    @SerializedName("id_empresa")  val idEmpresa: Long = 0,
    @SerializedName(value = "nombre", alternate = ["categoria", "name"])
    val nombre: String = "",
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("id_padre")    val idPadre: Long? = null,
    @SerializedName("total_productos") val totalProductos: Int? = 0
)
