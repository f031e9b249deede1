/*
 * Holds the Gson-mapped result of a NIT lookup: the dv, name parts, address, contact data and
 * municipality.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null; idMunicipioDian
 * is a numeric Long while municipio is plain text.
 */
data class NitResponse(
    @SerializedName("nit")            val nit: String? = null,
    @SerializedName("dv")             val dv: String? = null,
    @SerializedName("razon_social")   val razonSocial: String? = null,
    @SerializedName("primer_nombre")  val primerNombre: String? = null,
    @SerializedName("primer_apellido") val primerApellido: String? = null,
    @SerializedName("direccion")      val direccion: String? = null,
    @SerializedName("celular")        val celular: String? = null,
    @SerializedName("correo")         val correo: String? = null,
    @SerializedName("municipio")      val municipio: String? = null,
    @SerializedName("id_municipio_dian") val idMunicipioDian: Long? = null
)
