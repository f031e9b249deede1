/*
 * Gson maps a sale record linked to a debt into this class. Every field is nullable, so keys
 * missing from the JSON stay null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Branch data can arrive under two keys, and third-party data under three. The payload may fill
 * any of them, so readers should check each key.
 */
data class DeudaVentaInfo(
    @SerializedName("id")                 val id: Long? = null,
    @SerializedName("consecutivo")        val consecutivo: String? = null,
    @SerializedName("factura_numero")     val facturaNumero: String? = null,
    @SerializedName("total_venta")        val totalVenta: Double? = null,
    @SerializedName("total_iva")          val totalIva: Double? = null,
    @SerializedName("servicio")           val servicio: String? = null,
    @SerializedName("id_sucursal")        val idSucursal: Long? = null,
    @SerializedName("sucursalIdSucursal") val sucursalIdSucursal: Sucursal? = null,
    @SerializedName("sucursal")           val sucursal: Sucursal? = null,
    @SerializedName("terceroIdTercero")   val terceroIdTercero: DeudaTerceroInfo? = null,
    @SerializedName("tercero")            val tercero: DeudaTerceroInfo? = null,
    @SerializedName("clienteIdCliente")   val clienteIdCliente: DeudaTerceroInfo? = null
)
