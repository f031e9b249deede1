/*
 * Holds a municipio record that Gson maps from JSON, keyed by a numeric id.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The names arrive under one of two key pairs, nombre_municipio/nombre_departamento or
 * nombre/departamento; all four are nullable so either shape parses.
 */
data class Municipio(
    @SerializedName("id")            val id: Long,
    @SerializedName("nombre_municipio")  val nombreMunicipio: String? = null,
    @SerializedName("nombre_departamento") val nombreDepartamento: String? = null,
    @SerializedName("nombre")        val nombre: String? = null,
    @SerializedName("departamento")  val departamento: String? = null
)
