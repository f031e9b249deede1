/*
 * Gson model of a brand whose name may arrive under any of three JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys keep those values.
 */
data class Marca(
    @SerializedName("id")                val id: Long             = 0L,
    @SerializedName("id_empresa")        val idEmpresa: Long      = 0L,
    // Acepta cualquiera de los nombres que el backend pueda usar
    @SerializedName(value = "nombre", alternate = ["marca", "name"]) val nombre: String = "",
    @SerializedName("descripcion")       val descripcion: String? = null,
    @SerializedName("total_productos")   val totalProductos: Int? = 0,
)
