/*
 * Request body that records a tipoNovedad entry with a quantity and a date string against contract
 * contratoId; no field is optional.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RegistrarNovedadRequest(
    @SerializedName("contrato_id")   val contratoId: Long,
    @SerializedName("tipo_novedad")  val tipoNovedad: String,
    @SerializedName("cantidad")      val cantidad: Double,
    @SerializedName("fecha")         val fecha: String
)
