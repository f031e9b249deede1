/*
 * Holds the JSON body for creating a purchase. Gson writes each property under the snake_case key
 * in its @SerializedName, and items carries one CrearCompraRequestItem per purchase line.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only idSucursal, idTercero and items must be passed. The rest have defaults: formaPago is
 * "EFECTIVO", descuento is 0.0 and the others are null.
 */
data class CrearCompraRequest(
    @SerializedName("id_sucursal")        val idSucursal: Long,
    @SerializedName("id_tercero")         val idTercero: Long,
    @SerializedName("id_monedero")        val idMonedero: Long? = null,
    @SerializedName("forma_pago")         val formaPago: String = "EFECTIVO",
    @SerializedName("documento_numero")   val documentoNumero: String? = null,
    @SerializedName("documento_fecha")    val documentoFecha: String? = null,
    @SerializedName("observacion")        val observacion: String? = null,
    @SerializedName("descuento")          val descuento: Double = 0.0,
    @SerializedName("items")              val items: List<CrearCompraRequestItem>
)
