package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Request para crear cotizacion.
 * La validez por defecto es 30 dias.
 */
data class CrearCotizacionRequest(
    @SerializedName("id_sucursal")  val idSucursal: Long,
    @SerializedName("id_tercero")   val idTercero: Long,
    @SerializedName("validez_dias") val validezDias: Int = 30,
    @SerializedName("observacion")  val observacion: String? = null,
    @SerializedName("descuento")    val descuento: Double = 0.0,
    @SerializedName("items")        val items: List<CrearCotizacionRequestItem>
)
