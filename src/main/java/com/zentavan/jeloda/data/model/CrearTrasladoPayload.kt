/*
 * Holds the JSON body for creating a traslado from an origin to a destination sucursal, with
 * Gson's SerializedName mapping each Kotlin property to a snake_case key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only origin, destination, totalUnidades and items must be given; the nullable fields default to
 * null, and Gson leaves them out unless serializeNulls is enabled.
 */
data class CrearTrasladoPayload(
    @SerializedName("id_empresa")          val idEmpresa:        Long? = null,
    @SerializedName("id_sucursal_origen")  val idSucursalOrigen: Long,
    @SerializedName("id_sucursal_destino") val idSucursalDestino: Long,
    @SerializedName("numero_documento")    val numeroDocumento:  String? = null,
    @SerializedName("observacion")         val observacion:      String? = null,
    @SerializedName("total_unidades")      val totalUnidades:    Double,
    @SerializedName("id_usuario")          val idUsuario:        Long? = null,
    @SerializedName("items")               val items:            List<CrearTrasladoItem>
)
