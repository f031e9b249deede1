/*
 * Gson fills this record from JSON keys named in SerializedName, and Serializable allows whole
 * instances to be Java-serialized.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so missing JSON keys leave id at 0 and text fields null.
 */
data class TerceroOrdenShort(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("primer_nombre")
    val primerNombre: String? = null,

    @SerializedName("primer_apellido")
    val primerApellido: String? = null,

    @SerializedName("num_identificacion")
    val numIdentificacion: String? = null,

    @SerializedName("celular")
    val celular: String? = null,

    @SerializedName("correo")
    val correo: String? = null
) : Serializable
