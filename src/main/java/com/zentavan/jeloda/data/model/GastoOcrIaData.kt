/*
 * Gson maps the snake_case JSON keys onto these properties. Each property is nullable and defaults
 * to null, so keys missing from the payload stay null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class GastoOcrIaData(
    @SerializedName("id_centro_costo")
    val idCentroCosto: Long? = null,
    @SerializedName("monto")
    val monto: Double? = null,
    @SerializedName("descripcion")
    val descripcion: String? = null,
    @SerializedName("documento_fecha")
    val documentoFecha: String? = null,
    @SerializedName("documento_numero")
    val documentoNumero: String? = null
)
