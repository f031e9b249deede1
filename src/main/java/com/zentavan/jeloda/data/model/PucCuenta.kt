/*
 * Describes one account decoded from JSON by Gson, with its code, name, type, nature, level and an
 * auxiliary flag.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * idPadre points to a parent account's id and stays null when the key is absent.
 */
data class PucCuenta(
    @SerializedName("id")          val id: Long,
    @SerializedName("codigo")      val codigo: String,
    @SerializedName("nombre")      val nombre: String,
    @SerializedName("tipo")        val tipo: String,
    @SerializedName("naturaleza")  val naturaleza: String,
    @SerializedName("id_padre")    val idPadre: Long? = null,
    @SerializedName("nivel")       val nivel: Int,
    @SerializedName("es_auxiliar") val esAuxiliar: Boolean
)
